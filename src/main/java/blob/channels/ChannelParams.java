package blob.channels;

import blob.binding3.FloatProperty;
import blob.mixer13.ParamKeys;
import blob.mixer20.ParallelGroup;
import blob.model3.Model;

/**
 * A dynamics section as the level and crossover cards (dynamics.ui.LevelPanel, CrossoverPanel)
 * read it: its threshold, ratio, gain and frequency, any parameter by key, and its input and
 * gain-reduction meters. The compressor's mode sections (compressor4.CompressorSection) are
 * such sections.
 */
public class ChannelParams extends ParallelGroup {
	/** The meters of the section: its input level and its gain reduction (set by the section). */
	public FloatProperty inputMeter, reductionMeter;

	public ChannelParams(FloatProperty meter) {
		super(meter);
		this.inputMeter = this.inputs;
	}

	public final Model<Float> thresholdParam() {
		return getThreshold();
	}

	public final Model<Float> ratioParam() {
		return getRatio();
	}

	public final Model<Float> gainParam() {
		return getGain();
	}

	/** The crossover frequency, where the section has one. */
	public final Model<Float> frequencyParam() {
		return getBinding(ParamKeys.freq);
	}
}
