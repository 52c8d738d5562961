package blob.dynamics8;

import blob.dynamics3.DynamicsProcessor;
import blob.dynamics4.DelayMsMax;
import blob.dynamics4.DelayMsMedium;
import blob.dynparams.GainStage;
import blob.ek.RatioAxis;
import blob.mixer37.MixerBase;
import blob.range.DbRange;
import blob.scale.BaseScale;

/**
 * The scale set of the compact consoles (the X-Air mixers and the mixer apps built on them): the
 * dynamics processor's scales, with the delay, threshold and gain stage scales that
 * {@code dynparams.DynamicsParams} gives. Subclasses swap single scales (the X-Air set its gain,
 * dim and ratio scales).
 */
public class DynamicsParamsExt extends DynamicsProcessor {

	public DynamicsParamsExt(MixerBase<?> mixer) {
		super(mixer);
	}

	@Override
	public BaseScale createLeftMeter() {
		return new DelayMsMedium();
	}

	@Override
	public BaseScale createRightMeter() {
		return new DelayMsMax();
	}

	@Override
	public BaseScale createThreshold() {
		return new DbRange("Thr", -72.0F, 12.0F, 0.5F, 1, 1.0F);
	}

	@Override
	public RatioAxis createCurve() {
		return new GainStage();
	}

	@Override
	public BaseScale createGainStage() {
		return new GainStage();
	}
}
