/*
 * A gate card view pointed at the track's dynamics instead of its gate. It hides itself when the
 * track has no dynamics, loads the raw dynamics under the key dyn, and reads its effect from the
 * source context's dynamics.
 */
package blob.plot.view;

import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;

/** Creates a configurable Dynamics panel. */
public class DynamicCardView extends GateCardView {
	public DynamicCardView(ScreenManager manager) {
		super(manager);
	}

	@Override
	public void update(Track track, MixerBase mixer) {
		// Where the gate view only clears enabled, this view also hides itself.
		if (track.getDynamics() == null) {
			setVisible(false);
			return;
		}
		load("dyn", track.rawDynamics, track, mixer);
	}

	@Override
	public final BaseEffect createProcessing() {
		return sourceContext.getDynamics();
	}

	@Override
	public ProcessorEntry<BaseView<BaseEffect>> createEntry(ModuleRegistry registry, Holder source, int page) {
		return registry.createDynamics(source, page);
	}

	@Override
	public Object getProcessing() {
		return sourceContext.getDynamics();
	}
}
