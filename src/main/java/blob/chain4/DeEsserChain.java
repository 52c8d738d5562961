/*
 * Extends the limiter setup with a de-esser alternative. buildLimiter takes the superclass limiter
 * and builds a second DynamicsSettings whose enable, threshold and mode follow the limiter's own
 * models. Its sidechain is a single-band de-ess filter tied to the limiter sidechain's first band
 * frequency. A shared mode parameter decides which of the two sits in the output track's host, and
 * ToggleListener swaps them on each change. Only the limiter is returned, so it is the one
 * installed first.
 */
package blob.chain4;

import blob.base2.DelegatingBinding.OverrideDescriptorBinding;
import blob.effect7.BaseEffect;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.params7.IntegerParam;
import blob.effects3.LimiterDeEss;
import blob.effects3.LimiterProcessor;
import blob.track.Track;

public final class DeEsserChain extends LimiterChain {
	protected final LimiterDeEss deEssLimiter;

	public DeEsserChain(EffectChain parent, LimiterDeEss limiterParam, LimiterProcessor sidechainParam) {
		super(parent, limiterParam, sidechainParam);
		deEssLimiter = limiterParam;
	}

	@Override public final DynamicsSettings buildLimiter() {
		DynamicsSettings limiter = super.buildLimiter();

		LimiterDeEss p = deEssLimiter;
		// Mode parameter starting at 0, the plain limiter. It is stored on the limiter and
		// registered so value changes reach the listener added at the end.
		Model<Integer> mode = new IntegerParam(registry, p.labelFor(32770), 0, io.getScale("limM"));
		limiter.setParam(ParamKeys.model, mode);
		registry.addHandler(mode);

		// The alternative shares the limiter's inputs, enable model and mode model, so switching
		// keeps those values; its threshold follows the limiter's pan model through the desR
		// scale.
		DynamicsSettings sidechain = new DynamicsSettings(limiter.inputs);
		sidechain.setOn(limiter.getEnabled());
		sidechain.setThreshold(new OverrideDescriptorBinding(limiter.getPan(), io.getScale("desR")));
		sidechain.setParam(ParamKeys.model, limiter.readParam(ParamKeys.model));

		SourceChannel input = new DeEsserFilter(io.curve);

		Equalizer eq = new Equalizer();
		BandNode band = new BandNode.NamedBand(0, input, "DeEss", "DeEss");
		// Index 0 needs at least one band in the limiter sidechain's filter chain; the de-ess band
		// frequency follows that band through the desF scale instead of holding its own value.
		Model freq = limiter.sidechain.getFilterChain().getBands()[0].getFreq();
		band.setFreq(new OverrideDescriptorBinding(freq, io.getScale("desF")));

		eq.setBands(new Band[] {band});
		input.setFilterChain(eq);
		sidechain.setSidechain(input);

		mode.addListener(new ToggleListener(limiter, sidechain, factory.output));

		return limiter;
	}

	final static class DeEsserFilter extends SourceChannel {
		public DeEsserFilter(CurveFunction curveFunction) {
			super(curveFunction);
		}

		@Override public final int getOrder(Band band, int ordinate) {
			// Every band has order 6 whatever the ordinate.
			return 6;
		}
	}

	final static class ToggleListener extends DataModelNode implements DataListener {
		private final DynamicsSettings limiter;
		private final DynamicsSettings sidechain;
		private final Track track;

		private ToggleListener(DynamicsSettings limiter, DynamicsSettings sidechain, Track track) {
			this.limiter = limiter;
			this.sidechain = sidechain;
			this.track = track;
		}

		/**
		 * Value 0 installs the limiter and 1 the de-esser; any other value leaves the host
		 * unchanged. Each one gets the limiter key before the swap, the same key the next lookup
		 * uses.
		 */
		private void onModeChanged(Integer newValue) {
			if (newValue.intValue() == 0) {
				limiter.getProperties().key = ParamKeys.limiter.name;
				BaseEffect limParam = track.host.getParam(ParamKeys.limiter);
				track.host.replaceChild(limParam, limiter);
			} else if (newValue.intValue() == 1) {
				sidechain.getProperties().key = ParamKeys.limiter.name;
				BaseEffect limParam = track.host.getParam(ParamKeys.limiter);
				track.host.replaceChild(limParam, sidechain);
			}
		}

		@Override public final void dataChanged(Object newValue, Object reporter) {
			onModeChanged((Integer) newValue);
		}
	}
}
