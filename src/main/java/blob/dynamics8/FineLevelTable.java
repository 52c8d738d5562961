package blob.dynamics8;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

/**
 * Level meter table with evenly spaced dB levels, lowest first.
 */
public final class FineLevelTable implements ScaleSpec {

	@Override
	public final float[] getValues() {
		return new float[] {-30, -27, -24, -21, -18, -15, -12, -9, -6, -3, 0};
	}

	@Override
	public final String[] getLabels() {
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
