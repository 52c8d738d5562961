package blob.variants;

import blob.binding3.FloatProperty;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.scene3.Stored;

/**
 * Dynamics settings for the other modes of a strip's dynamics section (the expander and the
 * frequency band of the three-mode section, the ducker of the two-mode one): the compressor's
 * settings plus a range. It reports the channel count it is built with where the compressor
 * reports 2, so isChannelEnabled is true for that index instead.
 */
public final class DynamicsVariant extends DynamicsSettings {

	@Stored(key = "dyn.rng")
	private Model<Float> range;
	private final int channelCount;

	public DynamicsVariant(FloatProperty property, int channelCount) {
		super(property);
		this.channelCount = channelCount;
	}

	public final void setRange(Model<Float> range) {
		this.range = range;
		this.setParam(ParamKeys.DynamicsParams.range, range);
	}

	/** The range, read through getDecay as GateModule and DuckerSection give theirs. */
	@Override
	public final Model<Float> getDecay() {
		return this.range;
	}

	@Override
	public int getChannelCount() {
		return this.channelCount;
	}

}
