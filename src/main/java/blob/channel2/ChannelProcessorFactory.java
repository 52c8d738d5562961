/*
 * Registry that builds channel screens through an ActorFactory with PlayModeLabels, and chooses
 * which gate view each processor entry creates. Each entry is an anonymous ProcessorEntry, and its
 * createProcessor builds the view only when asked for it.
 */
package blob.channel2;

import blob.channelstrip2.ChannelStripProcessor;
import blob.channelstrip2.MixerBusProcessor;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.factory6.ActorFactory;
import blob.menu2.ItemListPanel;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.labels.PlayModeLabels;
import blob.processors.ProcessorEntry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.vipanels.ChannelStrip;
import blob.plot.view.BaseView;

public class ChannelProcessorFactory extends ModuleRegistry {
	public ChannelProcessorFactory(final DesktopScreen p) {
		super(new ActorFactory(p), new PlayModeLabels());
	}
	
	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(final Holder<String> p, final int type) {
		// Only type 0 is handled here. With index 1 the entry builds a ChannelStrip, with any
		// other index a MixerBusProcessor tied to the caller's holder, and every other type falls
		// back to the parent.
		if(type == 0) {
			if(p.index == 1)
				return new ProcessorEntry<BaseView<BaseEffect>>(null) {
					private static ChannelStrip buildStrip(final ScreenManager p) {
						return new ChannelStrip(p);
					}
					
					@Override
					public final BaseView<BaseEffect> createProcessor(final ScreenManager p) {
						return buildStrip(p);
					}
				};
			else return new ProcessorEntry<BaseView<BaseEffect>>(null) {
				private MixerBusProcessor buildBus(final ScreenManager s) {
					// Here p is the Holder captured from createGateProcessor, not the
					// ScreenManager parameter of createProcessor.
					return new MixerBusProcessor(s, p);
				}
				
				@Override
				public final BaseView<BaseEffect> createProcessor(final ScreenManager p) {
					return buildBus(p);
				}
			};
		} else return super.createGateProcessor(p, type);
	}
	
	@Override
	public ItemListPanel createScene(final ScreenManager p) {
		return new ChannelStripProcessor(p);
	}

	@Override
	public final ParamHandler createListener() {
		return null;
	}
}
