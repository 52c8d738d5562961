package blob.range;

import blob.ek.RatioAxis;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;

import java.util.Map;

/**
 * Scale set of one mixer that also serves scales by key: the CompressorParams scales, with the
 * delay, gate time, gain and ratio scales taken from the subclass's hooks.
 */
public abstract class ParamBase extends CompressorParams {

	public ParamBase(final MixerBase<?> host) {
		super(host);
	}

	public abstract BaseScale createMediumDelay();

	public abstract BaseScale createMaxDelay();

	public abstract BaseScale createAttackParam();

	public abstract BaseScale createReleaseParam();

	public abstract BaseScale createHoldParam();

	public abstract RatioAxis createRatioTable();

	public abstract BaseScale createGainParam();

	public abstract BaseScale createSecondRatioTable();

	@Override
	public final BaseScale createDelayTime() {
		return createMediumDelay();
	}

	@Override
	public final BaseScale createLongDelayScale() {
		return createMaxDelay();
	}

	@Override
	public final BaseScale createGateAttack() {
		return createAttackParam();
	}

	@Override
	public final BaseScale createGateRelease() {
		return createReleaseParam();
	}

	@Override
	public final BaseScale createGateHold() {
		return createHoldParam();
	}

	@Override
	protected final RatioAxis createRatioAxis() {
		return createRatioTable();
	}

	@Override
	public final BaseScale createWideGain() {
		return createGainParam();
	}

	@Override
	public final BaseScale createCompRatio() {
		return createSecondRatioTable();
	}
}
