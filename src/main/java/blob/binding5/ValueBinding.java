/*
 * Turns the session's sof index into track activation while the console's soloFollowSof flag is
 * true. Each index change looks up the mixer slot. A non-negative index on a routed slot makes
 * that track active and deselects the others, while any other slot that is found deselects all.
 */
package blob.binding5;

import blob.mixer37.MixerBase;
import blob.controls3.MixerControl;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.layers.LayerHost;
import blob.track.Track;

public final class ValueBinding extends Binding implements DataListener<Integer>{

	private Model<Boolean> flag;
	private Model<Integer> index;

	public ValueBinding(ServiceContext context)
	{
		super(context);
	}

	@Override
	public final void start()
	{
		flag = context.getConsole().follow.soloFollowSof;
		flag.addListener(listener);
		attach();
	}

	@Override
	protected final void attach()
	{
		if (!flag.getValue()) return;

		LayerHost service = context.getSession();
		index = service.getSofIndex();
		index.addListener(this);
	}

	@Override
	protected final void detach()
	{
		if (index != null)
			index.removeListener(this);
	}

	public final void stop()
	{
		if (flag != null)
		{
			detach();
			flag.removeListener(listener);
		}
	}

	private void onIndexChanged(Integer newIndex)
	{
		MixerBase mixer = context.getConsole();
		MixerControl slot;
		// An index with no slot is ignored, so the overview selection is left as it was.
		if ((slot = mixer.getSlot(newIndex)) == null) return;

		if (newIndex >= 0 && slot.isRouted())
		{
			Track track;
			// The routed slot is cast to Track, and one without an active model is skipped.
			if ((track = (Track) slot).active == null) return;

			if (!track.active.getValue())
			{
				track.active.setValue(true, ValueBinding.this);
				mixer.overview.deselectOthers(track, ValueBinding.this);
			}
		}
		else
		{
			mixer.overview.deselectAll();
		}
	}

	public final void dataChanged(Integer newValue, Object origin)
	{
		onIndexChanged(newValue);
	}
}
