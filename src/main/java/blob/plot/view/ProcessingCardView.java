/*
 * Shows a track's head-amp parameters as a channel-strip card in a single slot on page 0. update
 * binds the head-amp parameter key for the track and mixer. Processing an effect ties the bypass
 * control to its enabled state, and the effect is looked up on every call as the head-amp child of
 * the source context's host.
 */
package blob.plot.view;

import blob.screen2.ScreenManager;
import blob.registry.ModuleRegistry;
import blob.processors.AbstractProcessorView;
import blob.processors.ProcessorEntry;
import blob.processors.ProcessorSlot;
import blob.dynamics.Channel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.effect7.BaseEffect;

/** Creates a configurable Channel Strip. */
public final class ProcessingCardView extends AbstractProcessorView {
	public ProcessingCardView(ScreenManager manager) {
		super(manager);
	}

	@Override
	public final ProcessorSlot<BaseView<BaseEffect>> createSlot() {
		return new ProcessorSlot.ChannelProcessorSlot(screenMgr, this, 0, this);
	}

	@Override
	public final void update(Track track, MixerBase mixer) {
		bindParams(ParamKeys.HEADAMP_PARAMS.key, track, mixer);
	}

	@Override
	public final void process(Object effect) {
		bindEffect((BaseEffect) effect);
	}

	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createEntry(ModuleRegistry registry, final Holder presets, final int page) {
		// The entry ignores the registry and page, and builds a new Channel view with the given
		// presets each time createView is called.
		return new ProcessorEntry<BaseView<BaseEffect>>(null) {
			@Override
			public final BaseView createView(ScreenManager manager) {
				return createChannel(manager);
			}

			private Channel createChannel(ScreenManager manager) {
				return new Channel(manager, presets);
			}
		};
	}

	@Override
	public final Object getProcessing() {
		return createProcessing();
	}


	private BaseEffect createProcessing() {
		return sourceContext.host.findChild(ParamKeys.HEADAMP_PARAMS);
	}

	private void bindEffect(BaseEffect effect) {
		bypassControl.setStateValue(effect.getEnabled());
	}
}
