package blob.curves;

import blob.dbscale.LinearMinus20Db;
import blob.ek.DbConverter;
import blob.scale.DbCurve;

/**
 * Meter curve of a compressor's gain reduction: the linear meter value runs from 0 dB at 0 down
 * to -20 dB at 1, the range the dynamics strips' meters use by default.
 */
public final class CompressorCurve implements DbCurve {
	private final DbConverter linear = new LinearMinus20Db();

	@Override
	public final float toDb(float value) {
		return linear.toDb(value);
	}
}
