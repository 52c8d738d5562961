/*
 * Copies one mixer channel's settings onto other channels of the same host. setMode stores the
 * source channel position in index, which starts at -1. isVisible and getCount report that stored
 * value. copyChannels reads from host.channels[index], so setMode must first be given a valid
 * position or that array access fails.
 */
package blob.xair.copy;

import blob.channel14.ChannelRegistry;
import blob.ej.ChannelHost;
import blob.ej.ChannelItem;
import blob.mixer37.MixerBase;
import blob.settings3.SettingsException;
import blob.qi.ChannelMover;
import blob.sync5.PresetException;
import blob.track.Track;

import java.util.List;

public final class OutputRouter implements ChannelHost
{
	private final MixerBase<?> host;
	private int index = -1;
	public boolean enabled = false;

	public OutputRouter(MixerBase<?> host)
	{
		this.host = host;
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	@Override
	public final ChannelItem[] getItems()
	{
		final List list = ChannelRegistry.createChannelTypes();
		final ChannelItem[] set = new ChannelItem[list.size()];
		// The raw list is copied element by element into a typed array, and any element that is
		// not a ChannelItem throws ClassCastException here.
		for(int i = 0; i < list.size(); i++)
			set[i] = (ChannelItem) list.get(i);

		return set;
	}

	@Override
	public final boolean isLocked()
	{
		return enabled;
	}

	@Override
	public final boolean isConnected()
	{
		return !host.isReady();
	}

	@Override
	public final boolean isVisible()
	{
		return index != -1;
	}

	@Override
	public final void setMode(int selection)
	{
		index = selection;
	}

	@Override
	public final void copyChannels(List<Integer> items, int flags)
	{
		// Captures the source channel's scope with the given flags, then reapplies the registry's
		// own settings through setSettings; a SettingsException there is dropped and copying still
		// goes ahead.
		final ChannelRegistry linker;
		(linker = new ChannelRegistry(host)).saveScope(host.channels[index], flags);
		try
		{
			linker.setSettings(linker.getSettings());
		}
		catch(SettingsException ignored)
		{
		}

		// Targets are restored in list order. A PresetException skips only that channel, while an
		// InterruptedException ends the whole copy, leaving earlier targets changed and later ones
		// untouched.
		for(int id : items)
		{
			final Track child = host.channels[id];
			try
			{
				// restoreScope throws its InterruptedException undeclared.
				if(false)
				{
					// The unreachable throw makes the try body look able to throw
					// InterruptedException, which Java requires before the catch below may name
					// that checked exception.
					throw (InterruptedException) null;
				}
				linker.restoreScope(child, flags);
			}
			catch(InterruptedException interrupted)
			{
				return;
			}
			catch(PresetException ignored)
			{
			}
		}
	}

	@Override
	public final int getCount()
	{
		return index;
	}

	@Override
	public final ChannelMover createMover(MixerBase mixer)
	{
		return null;
	}

	@Override
	public final boolean isMultiSelect()
	{
		return true;
	}
}
