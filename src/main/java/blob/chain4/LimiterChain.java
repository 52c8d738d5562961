/*
 * Builds the limiter DynamicsSettings for an EffectChain from two descriptors: one supplies the
 * on-switch and threshold labels, the other feeds the CrossoverBuilder that makes the sidechain.
 * DeEsserChain overrides buildLimiter and starts from this result.
 */
package blob.chain4;

import blob.crossover.CrossoverBuilder;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.nodes2.Node2;
import blob.effects3.LimiterProcessor;
import blob.effects3.ProcessorBase;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;

public class LimiterChain extends AbstractModule<DynamicsSettings, EffectChain> {
	private final ProcessorBase limiterParam;
	private final LimiterProcessor processor;

	public LimiterChain(EffectChain parent, ProcessorBase limiterParam, LimiterProcessor sidechainParam) {
		super(parent);
		this.limiterParam = limiterParam;
		this.processor = sidechainParam;
	}

	public DynamicsSettings buildLimiter() {
		GatedFloatProperty gatedLimiter = new GatedFloatProperty();
		DynamicsSettings limiter = new DynamicsSettings(gatedLimiter);
		Node2 node = limiter.getProperties();
		// Key, name and category identify the node; DeEsserChain's toggle looks up the installed
		// child by this same key.
		node.key = ParamKeys.limiter.name;
		node.name = "Limiter";
		node.category = 5;
		limiter.state = new FloatProperty();

		// The on switch defaults to false, so a new limiter starts off. It is bound to the gated
		// property and registered so that incoming values reach it.
		Model<Boolean> onB = paramSource.forBoolean(limiterParam.labelFor(32768), false);
		gatedLimiter.bindEnabled(onB, 0.0F);
		limiter.setOn(onB);
		registry.addHandler(onB);

		limiter.setThreshold(floatParam(limiterParam.labelFor(32769), io.getScale("limitThr")));

		CrossoverBuilder builder = new CrossoverBuilder(factory, processor);
		limiter.setSidechain(builder.build());
		return limiter;
	}
}
