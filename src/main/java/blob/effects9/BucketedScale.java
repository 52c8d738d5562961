package blob.effects9;

import blob.format.Formats;

/**
 * Bucketed scale over a stored integer range: the stored values rawMin to rawMax count the steps
 * of the buckets in order, so their span must equal the buckets' total step count.
 */
final class BucketedScale extends blob.ek.BucketedScale {

    private final int rawMin;
    private final int rawMax;
    private final String suffix;

    BucketedScale(Bucket[] buckets, int rawMin, int rawMax, String suffix, int decimals, String name) {
        super(buckets, name);
        this.rawMin = rawMin;
        this.rawMax = rawMax;
        this.suffix = suffix;
        this.digits = decimals;
    }

    @Override
    public final float fractionToValue(float fraction) {
        return rawMin + Math.round(fraction * (rawMax - rawMin));
    }

    @Override
    public final float valueToFraction(float value) {
        return (value - rawMin) / (rawMax - rawMin);
    }

    @Override
    public final String formatValue(float fraction) {
        return formatNumber(fraction) + suffix;
    }

    @Override
    public final String formatNumber(float fraction) {
        return Formats.formatDecimal(fractionToRaw(fraction), digits, false);
    }
}
