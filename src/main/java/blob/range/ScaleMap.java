package blob.range;

import blob.dynamics4.ParamRegistry;
import blob.mixer37.MixerBase;
import blob.ek.RatioAxis;
import blob.scale.BaseScale;

import java.util.Map;

/**
 * Scale set of a dynamics processor: the CompressorParams scales plus scales by key, with the
 * delay, gate threshold, gain, attack, release, Q and ratio scales taken from the subclass's hooks.
 * Keys put later replace earlier ones, the CompressorParams ones included.
 */
public abstract class ScaleMap extends CompressorParams {


	public ScaleMap(final MixerBase<?> mixer) {
		super(mixer);
	}

	public abstract BaseScale createLeftMeter();

	public abstract BaseScale createRightMeter();

	public abstract BaseScale createThreshold();

	public abstract RatioAxis createCurve();

	public abstract BaseScale createGainStage();

	public abstract BaseScale createQScale();

	public abstract BaseScale createAttackScale();

	public abstract BaseScale createReleaseScale();

	public abstract BaseScale createGainScale();

	public abstract BaseScale createRatioScale();

	@Override
	public final BaseScale createDelayTime() {
		return createLeftMeter();
	}

	@Override
	public final BaseScale createLongDelayScale() {
		return createRightMeter();
	}

	@Override
	public final BaseScale createGateThreshold() {
		return createThreshold();
	}

	@Override
	public final BaseScale createWideGain() {
		return createGainScale();
	}

	@Override
	public final BaseScale createCompAttack() {
		return createAttackScale();
	}

	@Override
	public final BaseScale createCompRelease() {
		return createReleaseScale();
	}

	@Override
	public final BaseScale createQValue() {
		return createQScale();
	}

	@Override
	public final BaseScale createCompRatio() {
		return createRatioScale();
	}
}
