package blob.dynamics8;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

/**
 * Gain reduction meter table whose dB steps widen towards the bottom, top bar first: 0 (no reduction) down to -60.
 */
public final class CoarseLevelTable implements ScaleSpec {

	@Override
	public final float[] getValues() {
		return new float[] {0, -3, -6, -9, -12, -18, -24, -30, -36, -48, -60};
	}

	@Override
	public final String[] getLabels() {
		return new String[] {"0", "-3", "-6", "-9", "-12", "-18", "-24", "-30", "-36", "-48", "-60"};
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
