/*
 * Bucketed scale whose values are whole numbers from min to max, mapped linearly to fractions.
 */
package blob.effects9;

import blob.ek.BucketScale;
import blob.ek.BucketedScale;

public class IntRangeParam extends BucketScale {
    private final int range;
    private final int minimum;

    public IntRangeParam(BucketedScale.Bucket[] buckets, int min, int max, String label, int digits, String suffix) {
        super(buckets, label, digits, suffix);
        this.range = max - min;
        this.minimum = min;
    }

    @Override
    public final float fractionToValue(float fraction) {
        // Rounds to the nearest integer: with 0 and 127, fraction 0.5 gives round(63.5) = 64.
        return Math.round(fraction * this.range) + this.minimum;
    }

    @Override
    public final float valueToFraction(float value) {
        // No rounding here, so 64 maps back to 64/127, about 0.504.
        return (value - this.minimum) / this.range;
    }
}
