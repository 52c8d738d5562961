/*
 * Lists the event log newest first, with one left-aligned, wrapping toggle button per entry
 * showing its time and message. The list is filled once when the popup is constructed and has a
 * fixed size.
 */
package blob.theme4;

import blob.tree.SelectableList;
import blob.core.ErrorLog;
import blob.popup.AbstractPopup;
import blob.widget3.AssetRefs;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public final class EventLogScreen extends AbstractPopup {
	private final SelectableList<String, ToggleButton> eventList;

	public EventLogScreen(final ScreenManager context) {
		super(context);
		this.eventList = new SelectableList<String, ToggleButton>(context);
		this.setTitle("Event Log");

		// Only the time of day is shown, so "14:03:07 Connection lost" gives no date. The fixed US
		// locale keeps the digits stable.
		final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
		final AssetRefs scope = new AssetRefs(context);
		// Newest entries first
		final LinkedList<ErrorLog.Entry> errorLogEntries = scope.sounds.signals.entries;
		// Walks from the last index down to 0. An empty log leaves the list empty.
		for (int i = errorLogEntries.size() - 1; i >= 0; i--) {
			final ErrorLog.Entry entry2 = errorLogEntries.get(i);
			final String time = formatter.format(entry2.timestamp);
			final String title = time + ' ' + entry2.message;
			final ToggleButton title2 = new ToggleButton(context, "");
			title2.label.setAlignment(1);
			title2.label.wrapMode = 2;
			title2.setText(title);
			this.eventList.addItem(title2);
		}
		addChild(this.eventList);
	}

	@Override
	protected float contentHeightFor(final float contextWidth, final float contextHeight) {
		// Seven rows high and 450 scaled units wide, whatever space is available.
		return Metrics.rowHeight * 7.0f;
	}

	@Override
	protected float contentWidthFor(final float contextWidth) {
		return Metrics.scale * 450.0f;
	}

	@Override
	protected void layoutContent(final float x, final float y, final float width, final float height) {
		this.eventList.setBounds(x, y, width, height);
	}
}
