package blob.dynamics8;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

/**
 * Gain reduction meter table with evenly spaced dB levels, top bar first: 0 (no reduction) down to -30.
 */
public final class FineLevelTable implements ScaleSpec {

	@Override
	public final float[] getValues() {
		return new float[] {0, -3, -6, -9, -12, -15, -18, -21, -24, -27, -30};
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
