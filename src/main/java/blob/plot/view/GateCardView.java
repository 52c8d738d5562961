/*
 * Shows a track's gate as a processor card in a single channel slot on page 0. update disables the
 * view when the track has no gate and otherwise loads the raw gate under the key gate. Processing
 * an effect ties the bypass control to its enabled state, and getProcessing reads the gate from
 * the source context on every call.
 */
package blob.plot.view;

import blob.screen2.ScreenManager;
import blob.registry.ModuleRegistry;
import blob.processors.AbstractProcessorView;
import blob.processors.ProcessorEntry;
import blob.processors.ProcessorSlot;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;

/** Creates a configurable Noise Gate panel. */
public class GateCardView extends AbstractProcessorView {
	public GateCardView(ScreenManager manager) {
		super(manager);
	}

	@Override
	public final ProcessorSlot<BaseView<BaseEffect>> createSlot() {
		return new ProcessorSlot.ChannelProcessorSlot(screenMgr, this, 0, this);
	}

	@Override
	public void update(Track track, MixerBase mixer) {
		if (track.getGate() == null) {
			enabled = false;
			return;
		}
		load("gate", track.getRawGate(), track, mixer);
	}

	@Override
	public void process(Object effect) {
		// The effect is cast here, so process expects a BaseEffect.
		bindGate((BaseEffect) effect);
	}

	public BaseEffect createProcessing() {
		return sourceContext.getGate();
	}

	@Override
	public ProcessorEntry createEntry(ModuleRegistry registry, Holder source, int page) {
		return registry.createGateProcessor(source, page);
	}

	@Override
	public Object getProcessing() {
		return createProcessing();
	}

	public void bindGate(BaseEffect effect) {
		bypassControl.setStateValue(effect.getEnabled());
	}
}
