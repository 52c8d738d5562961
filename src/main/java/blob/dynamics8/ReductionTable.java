package blob.dynamics8;

/**
 * Gain reduction table with the fine steps of a limiter.
 */
public final class ReductionTable extends GainReductionTable {

	@Override
	public final float[] getLevels() {
		return new float[] {-0.5f, -1, -1.5f, -2, -3, -4, -5, -6, -8, -10, -12, -15};
	}
}
