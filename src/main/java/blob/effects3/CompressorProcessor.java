/*
 * Supplies a fixed address for each PointKind parameter. Every value is a constant from 0x8000 to
 * 0x8013 and none depends on instance state, so all instances report the same addresses.
 */
package blob.effects3;

import blob.prim.PointKind;

public final class CompressorProcessor extends PointKind {

	@Override
	public final int enableAddress() {
		return 0x8000;
	}

	@Override
	public final int thresholdAddress() {
		return 0x8002;
	}

	@Override
	public final int ratioAddress() {
		return 0x8005;
	}

	@Override
	public final int gainAddress() {
		// The addresses do not follow the getter order: gain is 0x800b, which lies above attack at
		// 0x8007 and release at 0x8009.
		return 0x800b;
	}

	@Override
	public final int attackAddress() {
		return 0x8007;
	}

	@Override
	public final int releaseAddress() {
		return 0x8009;
	}

	@Override
	public final int baseAddress() {
		return 0x800c;
	}

	@Override
	public final int outputLevelAddress() {
		return 0x8013;
	}

	@Override
	public final int gainReductionAddress() {
		return 0x8012;
	}

	@Override
	public final int meterAddress() {
		return 0x8011;
	}

	@Override
	public final int kneeAddress() {
		return 0x800f;
	}

}
