/*
 * Derives a StripKind's type and size from the base 0x8003, using the index and count given at
 * construction.
 */
package blob.effects3;

import blob.prim.StripKind;

public final class DelayProcessor extends StripKind {

	private final int index;
	private final int count;

	public DelayProcessor(final int index, final int count) {
		this.index = index;
		this.count = count;
	}

	@Override
	public final int getStripSize() {
		// Size is the type plus count, so index 2 and count 8 give type 0x8005 and size 0x800d.
		return 0x8003 + index + count;
	}

	@Override
	public final int getStripType() {
		return 0x8003 + index;
	}

}
