package blob.effects3;

import blob.prim.FanKind;

/**
 * Gate addresses run from 0x8005 to 0x800a. Threshold is first, then range, attack, hold, release
 * and depth.
 */
public final class GateProcessor extends FanKind {

	@Override
	public final int releaseAddress() {
		return 0x8009;
	}

	@Override
	public final int depthAddress() {
		return 0x800a;
	}

	@Override
	public final int attackAddress() {
		return 0x8007;
	}

	@Override
	public final int holdAddress() {
		return 0x8008;
	}

	@Override
	public final int thresholdAddress() {
		return 0x8005;
	}

	@Override
	public final int rangeAddress() {
		return 0x8006;
	}

}
