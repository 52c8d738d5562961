/*
 * Supplies fixed Primitive values: format 0x800c, size 0x8015 and index -1.
 */
package blob.effects3;

import blob.prim.Primitive;

public final class HighpassFilter extends Primitive {

	@Override
	public final int getFormat() {
		return 0x800c;
	}

	@Override
	public final int getSize() {
		return 0x8015;
	}

	@Override
	public final int getIndex() {
		return -1;
	}

}
