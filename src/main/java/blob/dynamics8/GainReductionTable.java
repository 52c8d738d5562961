package blob.dynamics8;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

/**
 * Gain reduction meter table: one bar per level in dB, from the top bar down. A bar lights once
 * the reduction goes below its level. Without labels every second level is labelled.
 */
public class GainReductionTable implements ScaleSpec {

	/**
	 * The bar levels in dB, top bar first.
	 */
	public float[] getLevels() {
		return new float[] {-1, -2, -3, -4, -6, -8, -10, -12, -15, -18, -24, -30};
	}

	@Override
	public final float[] getValues() {
		return getLevels();
	}

	@Override
	public String[] getLabels() {
		return null;
	}

	@Override
	public final Bucket getFirstBucket() {
		return null;
	}

	@Override
	public final Bucket getSecondBucket() {
		return null;
	}

	@Override
	public final Bucket getThirdBucket() {
		return null;
	}
}
