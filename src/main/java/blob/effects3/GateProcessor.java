/*
 * Supplies fixed FanKind values. The six getters return 0x8005 through 0x800a, each value exactly
 * once, and none depends on instance state.
 */
package blob.effects3;

import blob.prim.FanKind;

public final class GateProcessor extends FanKind {

	@Override
	public final int getFanStride() {
		return 0x8009;
	}

	@Override
	public final int getFanCount() {
		return 0x800a;
	}

	@Override
	public final int getFanIndex() {
		return 0x8007;
	}

	@Override
	public final int getFanFormat() {
		return 0x8008;
	}

	@Override
	public final int getFanType() {
		return 0x8005;
	}

	@Override
	public final int getFanSize() {
		return 0x8006;
	}

}
