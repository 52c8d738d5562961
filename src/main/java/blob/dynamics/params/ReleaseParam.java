/*
 * Defines the gate release scale. Six millisecond buckets from 5 to 5000 ms declare the steps,
 * unit and label. Fraction and value conversion goes through a 0..99 linear axis instead.
 */
package blob.dynamics.params;

import blob.ek.BucketScale;
import blob.ek.BucketedScale;
import blob.ek.LinearAxis;

final class ReleaseParam extends BucketScale {

    private final LinearAxis inner;

    ReleaseParam() {

        super(new BucketedScale.Bucket[]{
                        new BucketedScale.Bucket(5f, 200f, 5f),
                        new BucketedScale.Bucket(200f, 300f, 10f),
                        new BucketedScale.Bucket(300f, 500f, 20f),
                        new BucketedScale.Bucket(500f, 1000f, 50f),
                        new BucketedScale.Bucket(1000f, 3000f, 100f),
                        new BucketedScale.Bucket(3000f, 5000f, 200f)},
                " ms", 0, "Release");

        // The buckets hold 39 + 10 + 10 + 10 + 20 + 10 = 99 steps, which matches this axis's
        // range.
        this.inner = new LinearAxis(0, 99, 1, "");
    }

    @Override
    public final float fractionToValue(float fraction) {
        return this.inner.fractionToValue(fraction);
    }

    @Override
    public final float valueToFraction(float value) {
        return this.inner.valueToFraction(value);
    }
}
