/*
 * Builds the per-channel dynamics and send stages, choosing them by the ids a channel carries.
 * attach runs the inherited setup, then adds one limiter to the output track's host: a de-esser
 * chain for id 100, otherwise a plain limiter chain for id 101. Both are built from processor
 * descriptors fetched from the service locator. createExtra sets send options from ids 1 and 0,
 * and createFilterC builds a compressor model selector only when the locator supplies a
 * compressor.
 */
package blob.chain4;

import blob.eq.NamedModuleBuilder;
import blob.mixer14.Channel;
import blob.processors2.DynamicsProcessor;
import blob.effect7.IntControl;
import blob.mixer19.ProcessorFactory;
import blob.prim.LineKind;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.effects3.CompressorProcessor;
import blob.effects3.LimiterDeEss;
import blob.effects3.LimiterProcessor;
import blob.effects3.ProcessorBase;
import blob.binding3.FloatProperty;
import blob.selectors2.DynamicModelSelector;
import blob.selectors2.ModelParamBinding;
import blob.selectors2.SendAssigner;
import blob.sends.SendGroupBuilder;
import blob.track.Track;

public final class EffectChain extends DynamicsProcessor {

	public EffectChain(EffectChainFactory context, Channel channel, EffectTable table) {
		super(context, channel, table);
	}

	@Override public final void attach(Track track) {
		super.attach(track);
		// Ids 100 and 101 are among those EffectTable lists. The branches are exclusive, so a
		// channel with both gets only the de-esser, and one with neither gets no limiter here.
		if (hasChannel(100)) {
			ProcessorFactory f = (ProcessorFactory) serviceLocator;
			LimiterDeEss limiterParam = f.limiterDeEss(sequence, count);
			LimiterProcessor sidechainParam = f.scfLimDeEss(sequence, count);
			LimiterChain chain = new DeEsserChain(this, limiterParam, sidechainParam);
			DynamicsSettings limiter = chain.buildLimiter();
			this.output.host.addChild(limiter, false);
		} else if (hasChannel(101)) {
			ProcessorFactory f = (ProcessorFactory) serviceLocator;
			ProcessorBase limiterParam = f.mixLimiter(channel, sequence, count);
			LimiterProcessor sidechainParam = f.mixScfLimiterDeEss(channel, sequence, count);
			LimiterChain chain = new LimiterChain(this, limiterParam, sidechainParam);
			DynamicsSettings limiter = chain.buildLimiter();
			this.output.host.addChild(limiter, false);
		}
	}

	@Override public final NamedModuleBuilder<?> newNamedBuilder(String label) {
		return new ModelParamBinding(this, label);
	}

	@Override public final SendGroupBuilder<?> createExtra() {
		SendGroupBuilder slotBuilder = new SendAssigner(this);
		if (hasChannel(1)) {
			slotBuilder.withForceCopy();
		}
		if (hasChannel(0)) {
			slotBuilder.withSkipRouting();
		}
		return slotBuilder;
	}

	/** Gives the gate module a {@link FloatProperty}. */
	@Override public final GateModule isActive() {
		// A null gate from the superclass is returned unchanged; only a non-null one gets its
		// state replaced.
		GateModule gate = super.isActive();
		if (gate != null)
			gate.state = new FloatProperty();
		return gate;
	}

	@Override public final IntControl createFilterC() {
		CompressorProcessor compressor;
		// Without a compressor descriptor no selector is built, and the caller gets null.
		if ((compressor = serviceLocator.createFilter(channel, sequence, count)) == null)
			return null;
		LineKind line = serviceLocator.createDynamic(channel, sequence, count);
		return new DynamicModelSelector(this, compressor, line);
	}

	@Override public final GateModule createFilterB() {
		return isActive();
	}
}
