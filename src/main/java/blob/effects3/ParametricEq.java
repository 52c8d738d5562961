package blob.effects3;

import blob.prim.OffsetKind;

public final class ParametricEq extends OffsetKind {

	@Override
	public final int baseAddress() {
		return 0x800c;
	}

	@Override
	public final int gainAddress(final int j) {
		// Each band j is offset from four separate blocks. Frequency starts at 0x8014, gain at
		// 0x8018, width at 0x801c and type at 0x8020, so band 1 gain is 0x8019.
		return 0x8018 + j;
	}

	@Override
	public final int frequencyAddress(final int j) {
		return 0x8014 + j;
	}

	@Override
	public final int widthAddress(final int j) {
		return 0x801c + j;
	}

	@Override
	public final int typeAddress(final int j) {
		return 0x8020 + j;
	}

}
