/*
 * Makes the selected channel's track the active one: while the console's solo-follow flag is true,
 * each new channel selection sets that track active and has the overview deselect the others. A
 * flag change runs the inherited detach then attach, so the selection subscription follows the
 * flag.
 */
package blob.binding5;

import blob.mixer37.MixerBase;
import blob.mixservice.SelectionState;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

public final class ActiveBinding extends Binding implements DataListener<Track> {

	private SelectionState frame;
	private Model<Boolean> activeFlag;

	public ActiveBinding(ServiceContext context)
	{
		super(context);
	}

	public final void start()
	{
		frame = context.getSync();
		activeFlag = context.getConsole().follow.soloFollowChannel;
		activeFlag.addListener(listener);
		attach();
	}

	protected final void attach()
	{
		if (!activeFlag.getValue()) return;

		frame.channelSelection.addListener(this);
	}

	protected final void detach()
	{
		frame.channelSelection.removeListener(this);
	}

	public final void stop()
	{
		// Before start has run the flag is null, so stop does nothing.
		if (activeFlag != null)
		{
			detach();
			activeFlag.removeListener(listener);
		}
	}

	private void activate(Track item)
	{
		if (item == null || item.active == null) return;

		// Only an inactive track is changed, so reselecting an active track does nothing.
		if (!item.active.getValue())
		{
			item.active.setValue(true, this);
			MixerBase mixer = context.getConsole();
			mixer.overview.deselectOthers(item, this);
		}
	}

	public final void dataChanged(Track newValue, Object origin)
	{
		activate(newValue);
	}
}
