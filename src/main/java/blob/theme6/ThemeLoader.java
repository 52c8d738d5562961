/*
 * Watches a theme file and reloads it through its host when it changes. start makes a file watcher
 * and lets the throttling timer poll it, calling host.openItem with this loader as listener on
 * each detected change. stop cancels the timer, and isActive reports the timer's active flag. The
 * PresetListener callbacks do nothing.
 */
package blob.theme6;

import blob.files.FileUtils;
import blob.files.FileWatcher;
import blob.press.PressTimer;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;
import blob.theme4.ThemeHandler;
import blob.theme.impl.ThemeFile;

import java.io.File;

public final class ThemeLoader implements Lifecycle, PresetListener {
	final ThemeFile source;
	final ThemeHandler host;
	/** Timer that throttles the checks for file modifications */
	final PressTimer buffer;


	public ThemeLoader(final ThemeFile source, final ThemeHandler host)
	{
		this.source = source;
		this.host = host;
		this.buffer = new PressTimer(500,500);
	}

	@Override public final void start()
	{
		final File file = this.source.file;
		// Locked themes are never watched: no listener is set and the timer is not started, so
		// edits to them are not reloaded.
		if (this.source.isLocked())
		{   return;
		}
		final FileWatcher watcher = FileUtils.newFileWatcher(file);
		// create throttled file watcher:
		this.buffer.listener = () -> {
			if (watcher.hasChanged())
			{   // reload the theme:
				this.host.openItem(this.source, this);
			} };
		this.buffer.start();
	}

	@Override public final void stop()
	{   this.buffer.cancel();
	}

	@Override public final boolean isActive()
	{   return this.buffer.active;
	}

	@Override public final void onRefresh()
	{
	}

	@Override public final void onPresetLoaded(StatusMessage error)
	{
	}

	@Override public final void onPresetRemoved(StatusMessage error)
	{
	}

	@Override public final void onPercent(int progress)
	{
	}
}
