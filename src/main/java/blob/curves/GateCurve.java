package blob.curves;

import blob.dbscale.LinearMinus60Db;
import blob.ek.DbConverter;
import blob.scale.DbCurve;

/**
 * Meter curve of a gate's gain reduction: the linear meter value runs from 0 dB at 0 down to
 * -60 dB at 1, the range the level module's meter uses.
 */
public final class GateCurve implements DbCurve {
	private final DbConverter linear = new LinearMinus60Db();

	@Override
	public final float toDb(float value) {
		return linear.toDb(value);
	}
}
