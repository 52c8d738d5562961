/*
 * Gives four OffsetKind offset families, each a base plus j: first 0x8014, second 0x8018, third
 * 0x801c and fourth 0x8020. The type is 0x800c.
 */
package blob.effects3;

import blob.prim.OffsetKind;

public final class ParametricEq extends OffsetKind {

	@Override
	public final int getOffsetType() {
		return 0x800c;
	}

	@Override
	public final int getOffsetSecond(final int j) {
		// The bases are four apart, so the families overlap once j reaches 4: first with j = 4
		// equals second with j = 0.
		return 0x8018 + j;
	}

	@Override
	public final int getOffsetFirst(final int j) {
		return 0x8014 + j;
	}

	@Override
	public final int getOffsetThird(final int j) {
		return 0x801c + j;
	}

	@Override
	public final int getOffsetFourth(final int j) {
		return 0x8020 + j;
	}

}
