package blob.dynamics8;

import blob.ek.DbConverter;
import blob.ep.DecibelRanges;

/**
 * Gain reduction table for meters that report a linear gain factor, where 1 means no reduction;
 * it converts them to dB as well.
 */
public final class DbTable extends GainReductionTable implements DbConverter {

	@Override
	public final float toDb(float modelScaleValue) {
		return DecibelRanges.toDecibels(modelScaleValue);
	}
}
