/*
 * Supplies fixed FlatKind values, where only the offset varies with its argument.
 */
package blob.effects3;

import blob.prim.FlatKind;

public final class MixBusProcessor extends FlatKind {

	@Override
	public final int getFlatType() {
		return 0x8000;
	}

	@Override
	public final int getFlatOffset(final int j) {
		// The offset is 0x8006 plus j, so j = 2 gives 0x8008.
		return 0x8006 + j;
	}

	@Override
	public final int getFlatFormat() {
		return 0x8003;
	}

}
