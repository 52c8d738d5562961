/*
 * Mirrors track activation into the channel selection: while the console's chFollowSolo flag is
 * true, one ItemListener watches the active model of each channel that has one. A track that turns
 * active while enabled becomes the selected channel.
 */
package blob.binding5;

import blob.mixservice.SelectionState;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;

public final class ListBinding extends Binding {

	final class ItemListener implements DataListener<Boolean>
	{
		public final Track item;

		ItemListener(Track item)
		{
			this.item = item;
			item.active.addListener(this);
		}

		public final void unregister()
		{
			item.active.removeListener(this);
		}

		private void onChanged(Boolean newValue, Object origin)
		{
			if (!item.isEnabled())
				return;

			if (newValue)
			{
				int routeValue = item.route.index;
				Track track;
				// The selection is written only when nothing is selected or the selected track has
				// a different route index; with a route 3 track selected, another route 3 track
				// turning active leaves it as is.
				if ((track = frame.channelSelection.getValue()) == null ||
					routeValue != track.route.index)
				{
					frame.channelSelection.setValue(item, origin);
				}
			}
		}

		public final void dataChanged(Boolean newValue, Object origin)
		{
			onChanged(newValue, origin);
		}
	}

	private final List<ItemListener> items = new ArrayList<>();
	SelectionState frame;

	public ListBinding(ServiceContext context)
	{
		super(context);
	}

	public final void start()
	{
		frame = context.getSync();
		enabledFlag = context.getConsole().follow.chFollowSolo;
		enabledFlag.addListener(listener);
		attach();
	}

	private Model<Boolean> enabledFlag;

	protected final void attach()
	{
		if (!enabledFlag.getValue()) return;

		frame = context.getSync();
		Track[] tracks = context.getConsole().channels;
		for (Track item : tracks)
		{
			if (item.active != null)
			{
				ItemListener listener = new ItemListener(item);
				items.add(listener);
			}
		}
	}

	protected final void detach()
	{
		for (ItemListener listener : items)
			listener.unregister();
		// Clearing after unregistering keeps a later attach from stacking a second listener on the
		// same tracks.
		items.clear();
	}

	public final void stop()
	{
		if (enabledFlag != null)
		{
			detach();
			enabledFlag.removeListener(listener);
		}
	}
}
