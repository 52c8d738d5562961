/*
 * Named module builder for EffectChain whose default curves bind the module from the processor's
 * sequence, with 0 as the last argument.
 */
package blob.selectors2;

import blob.eq.NamedModuleBuilder;
import blob.chain4.EffectChain;
import blob.processors2.DynamicsProcessor;
import blob.mixer13.ChannelSettings;

public final class ModelParamBinding extends NamedModuleBuilder<ChannelSettings> {

	public ModelParamBinding(EffectChain context, String label) {
		super(context, label);
	}

	@Override public final void applyDefaultCurves(ChannelSettings module) {
		DynamicsProcessor proc = factory;
		addCurveBindings(module, proc.sequence, 0);
	}
}
