/*
 * Bucketed scale storing 16-bit fixed-point values; fractionToValue truncates the raw value to an
 * int first, so 737.8 is stored as 737, and valueToFraction truncates stored values likewise.
 */
package blob.dynamics4;

import blob.ek.BucketScale;
import blob.ek.BucketedScale.Bucket;
import blob.buffer.FixedPoint;

public final class TableParam extends BucketScale {

    public TableParam(Bucket buckets[], String tag, String name) {
        super(buckets, tag, 0, name);
    }

    @Override
    public final float fractionToValue(float f) {
        return FixedPoint.floatToFixed16((int) fractionToRaw(f));
    }

    @Override
    public final float valueToFraction(float f) {
        return valueToPosition(FixedPoint.fixed16ToFloat((int) f));
    }
}
