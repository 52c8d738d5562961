package blob.dynamics8;

/**
 * Gain reduction table in whole dB steps down to -20 dB.
 */
public final class GainDbTable extends GainReductionTable {

	@Override
	public final float[] getLevels() {
		return new float[] {-1, -2, -3, -4, -5, -6, -8, -10, -12, -14, -17, -20};
	}
}
