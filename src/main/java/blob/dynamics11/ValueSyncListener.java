/*
 * Keeps a Track's compressor mode source in step with a separate adapter model. When the adapter
 * changes with a non-null second argument, it also asks the preset manager to move a custom
 * preset.
 */
package blob.dynamics11;

import blob.track.Track;
import blob.adapter2.DataAdapter;

import java.util.Objects;

public final class ValueSyncListener implements blob.model3.DataListener
{
	private final ModeControls target;
	private final blob.model3.Model<Integer> pending;
	private final blob.scenes.PresetManager view;
	private final Track track;

	public ValueSyncListener(Track dest, blob.scenes.PresetManager src)
	{
		this.track = dest;
		this.view = src;
		// rawDynamics must be a ModeControls whose mode source is already configured, because
		// pending is dereferenced right away.
		this.target = (ModeControls) dest.rawDynamics;
		this.pending = target.getIntSource();

		final var sink = DataAdapter.ofNumber(pending.getValue(), pending.getInfo());
		target.bind(sink);
		sink.addListener(this);

		pending.addListener((model, object) -> sink.setValue(model, null));
	}

	private void onValueChanged(Integer model, Object object)
	{
		if (object == null)
		{
			// Writing back only on a real difference stops a change that came from pending through
			// the constructor's listener from echoing back to it.
			if (!Objects.equals(model, pending.getValue()))
			{
				pending.setValue(model, null);
			}
		}
		else
		{
			view.moveCustomPreset(track.route.index, model);
			pending.setValue(model, null);
		}
	}

	@Override
	public final void dataChanged(Object modelValue, Object o)
	{
		onValueChanged((Integer) modelValue, o);
	}
}
