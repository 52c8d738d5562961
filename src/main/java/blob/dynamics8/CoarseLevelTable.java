package blob.dynamics8;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

/**
 * Level meter table whose dB steps widen towards the bottom, lowest first.
 */
public final class CoarseLevelTable implements ScaleSpec {

	@Override
	public final float[] getValues() {
		return new float[] {-60, -48, -36, -30, -24, -18, -12, -9, -6, -3, 0};
	}

	@Override
	public final String[] getLabels() {
		return new String[] {"-60", "-48", "-36", "-30", "-24", "-18", "-12", "-9", "-6", "-3", "0"};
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
