/*
 * Bucketed release scale spanning 22038 to 36618 in six contiguous buckets, each ending where the
 * next begins. Stored values pass to and from the base position methods unchanged, and both format
 * methods print their argument itself with one decimal and no unit suffix, rather than converting
 * it through fractionToRaw first.
 */
package blob.dynamics4;

import blob.ek.BucketedScale;
import blob.ek.BucketedScale.Bucket;
import blob.format.Formats;

public final class ReleaseTable extends BucketedScale {

    public ReleaseTable() {
        super(new Bucket[]{
            Bucket.of(22038, 28792, 10),
            Bucket.of(28792, 30448, 10),
            Bucket.of(30448, 31282, 10),
            Bucket.of(31282, 32632, 10),
            Bucket.of(32632, 34247, 10),
            Bucket.of(34247, 36618, 10)
        });
    }

    @Override
    public final float fractionToValue(float f) {
        return fractionToRaw(f);
    }

    @Override
    public final float valueToFraction(float f) {
        return valueToPosition(f);
    }

    @Override
    public final String getUnit() {
        return "Release";
    }

    @Override
    public final String formatValue(float f) {
        return Formats.formatDecimal(f, 1, false);
    }

    @Override
    public final String formatNumber(float f) {
        return Formats.formatDecimal(f, 1, false);
    }
}
