package blob.ep;

import blob.ek.BucketedScale.Bucket;
import blob.ek.ScaleSpec;

public final class DecibelRanges implements ScaleSpec {
	/** The range from 0.5 dB below the top level to the top level. */
	private final Bucket lowerRange;

	/** The range from 18 dB to 2 dB below the top level. */
	private final Bucket middleRange;

	/** The range from the minimum to 20 dB below the top level. */
	private final Bucket upperRange;

	/** Creates a new layout. */
	public DecibelRanges(float topLevel) {
		this(topLevel, -60);
	}

	/** Creates a new decibel layout. */
	public DecibelRanges(float topLevel, float minimum) {
		// Each bucket spans a dB range below topLevel, with a step given by its last argument.
		this.lowerRange  = new Bucket(topLevel -   .5f, topLevel + 0,    .5f);
		this.middleRange = new Bucket(topLevel - 18,    topLevel - 2,   2);
		// The step scales with depth, so a minimum of −60 gives a step of 2.
		this.upperRange  = new Bucket(topLevel + minimum, topLevel - 20, (-20 - minimum) / 20);
	}

	/* Converts the specified level to dBs (-400 for zero). */
	public static float toDecibels(float levelFraction) {
		// Zero or negative input is mapped to −400 so that a log of 0 never occurs.
		if (levelFraction <= 0) return -400;

		// Example: 0.5 gives 20 × log10(0.5), which is about −6.02 dB.
		float decibels = (float)Math.log10(levelFraction) * 20;
		if (Float.isNaN(decibels)) decibels = -400;

		return decibels;
	}

	/* Converts the specified level in dB to a linear factor. */
	public static float fromDecibels(float levelDB) {
		// Inverse of toDecibels. For example, −6.02 dB gives about 0.5.
		return (float)Math.pow(10, levelDB / 20);
	}

	@Override
	public final Bucket getFirstBucket() {
		return this.lowerRange;
	}

	@Override
	public final Bucket getSecondBucket() {
		return this.middleRange;
	}

	@Override
	public final Bucket getThirdBucket() {
		return this.upperRange;
	}

	@Override
	public final String [] getLabels() {
		// Neither labels nor fixed values are used.
		return null;
	}

	@Override
	public final float[] getValues() {
		return new float[0];
	}
}
