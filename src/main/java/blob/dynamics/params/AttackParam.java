/*
 * Defines the compressor attack scale. Three millisecond buckets (0.02–0.1, 0.1–1 and 1–125)
 * declare the steps, unit and label. Fraction and value conversion goes through a 0..134 linear
 * axis instead.
 */
package blob.dynamics.params;

import blob.ek.BucketScale;
import blob.ek.BucketedScale;
import blob.ek.LinearAxis;

final class AttackParam extends BucketScale {

    private final LinearAxis inner;

    AttackParam() {

        super(new BucketedScale.Bucket[] {
                        new BucketedScale.Bucket(0.02f, 0.1f, 0.08f),
                        new BucketedScale.Bucket(0.1f, 1f, 0.1f),
                        new BucketedScale.Bucket(1f, 125f, 1f)},
                " ms", 0, "Attack");

        // The buckets hold 1 + 9 + 124 = 134 steps, which matches this axis's range.
        this.inner = new LinearAxis(0, 134, 1, "");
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
