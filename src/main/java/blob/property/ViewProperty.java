/*
 * Exposes, as a read-only model, the color entry chosen by the config.color index of the source
 * control's formatter track. updateSource follows changes of that track and moves the index
 * subscription to the new track's color model only while the property is registered. Index changes
 * and control notices both recompute the color and pass it to listeners.
 */
package blob.property;

import blob.control4.Control;
import blob.track.Track;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer31.MixerColor;

public final class ViewProperty extends PropertyBase<MixerColor, Control> implements DataListener<Integer> {

	private Model<Integer> indexSource;
	private Track currentItem;
	private boolean attached;

	public ViewProperty(Control control)
	{
		super(control, null);
	}

	@Override
	protected final void register()
	{
		super.register();
		updateSource();
		if (indexSource != null)
			indexSource.addListener(this);
		// attached is still false during the updateSource call above, so that call does not
		// subscribe and the index is subscribed exactly once, just before this line.
		attached = true;
	}

	@Override
	protected final void unregister()
	{
		super.unregister();
		attached = false;
		detachSource();
	}

	public final void notifyValue(Object origin, int event, boolean rt)
	{
		updateSource();
		super.notifyValue(origin, event, rt);
	}

	private MixerColor currentView()
	{
		updateSource();
		return lookupView();
	}

	private MixerColor lookupView()
	{
		if (indexSource == null) return null;
		return (MixerColor) indexSource.getInfo().valueAt(indexSource.getValue());
	}

	private void updateSource()
	{
		Track track = source.getFormatter();
		if (track == currentItem) return;

		currentItem = track;
		if (track == null)
		{
			detachSource();
			indexSource = null;
			return;
		}

		detachSource();
		// The new index is subscribed here only while the property has listeners.
		indexSource = track.config.color;
		if (attached)
			indexSource.addListener(this);
	}

	private void detachSource()
	{
		if (indexSource != null)
			indexSource.removeListener(this);
	}

	@Override
	protected final MixerColor computeValue()
	{
		return currentView();
	}

	@Override
	protected final void applyValue(MixerColor newValue, Object origin)
	{
		// Read-only: written values are ignored.
	}

	public final void dataChanged(Integer newValue, Object origin)
	{
		// This calls the base notifyValue directly, skipping this class's override and its
		// updateSource call.
		super.notifyValue(origin, 0, false);
	}
}
