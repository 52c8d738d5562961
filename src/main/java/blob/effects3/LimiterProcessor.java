/*
 * Supplies fixed LineKind values: format 0x800c (the same as HighpassFilter), count 0x8016 and
 * mode 0x8017.
 */
package blob.effects3;

import blob.prim.LineKind;

public final class LimiterProcessor extends LineKind {

	@Override
	public final int getFormat() {
		return 0x800c;
	}

	@Override
	public final int getCount() {
		return 0x8016;
	}

	@Override
	public final int getMode() {
		return 0x8017;
	}

}
