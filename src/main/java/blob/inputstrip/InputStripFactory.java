/*
 * Channel registry that keeps ChannelProcessorFactory's gate views and replaces only the type 0
 * dynamics view with a DynamicsStrip bound to the caller's holder. Other types go to the parent.
 */
package blob.inputstrip;

import blob.channel2.ChannelProcessorFactory;
import blob.choice.Holder;
import blob.fxdynamics.DynamicsStrip;
import blob.effect7.BaseEffect;
import blob.processors.ProcessorEntry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.plot.view.BaseView;

public final class InputStripFactory extends ChannelProcessorFactory {
	public InputStripFactory(final DesktopScreen p) {
		super(p);
	}
	
	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> p, final int type) {
		if(type == 0)
			return new ProcessorEntry<BaseView<BaseEffect>>(null) {
				private DynamicsStrip buildStrip(final ScreenManager s) {
					// s is the ScreenManager, and p is the holder captured from createDynamics.
					return new DynamicsStrip(s, p);
				}
				
				@Override
				public final BaseView<BaseEffect> createProcessor(final ScreenManager p) {
					return buildStrip(p);
				}
			};
		else return super.createDynamics(p, type);
	}
}
