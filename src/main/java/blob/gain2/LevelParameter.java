/*
 * Converts a level between a bucketed scale position and a stored value that is 64 times the raw
 * figure, and formats the raw figure with one decimal and a " dB" pattern. The six buckets cover
 * raw -138 to 10. The tick array is built once and shared by every instance.
 */
package blob.gain2;

import blob.ek.BucketedScale;
import blob.format.Formats;
import blob.scale.Tick;

public class LevelParameter extends BucketedScale {

    private static Tick[] curveBands;

    public LevelParameter() {
        super(new Bucket[]{
                new Bucket(-138, -105, 33),
                new Bucket(-105, -70, 5),
                new Bucket(-70, -60, 1),
                new Bucket(-60, -41, .5f),
                new Bucket(-41, -10, .2f),
                new Bucket(-10, 10, .1f),
        });
        // Ticks are computed from the first instance's buckets and kept in the static field, so
        // later instances reuse them and all instances must share the same buckets.
        if (curveBands == null)
            curveBands = Tick.createTicksForRange(this);
    }

    @Override
    public final Tick[] getTicks() {
        return curveBands;
    }

    @Override
    public final float valueToFraction(float value) {
        // Stored values are 64 times the raw figure, so a stored 640 is placed as raw 10.
        return valueToPosition( value / 64f);
    }

    @Override
    public final String formatValue(float value) {
        // A zero fraction is shown as minus infinity instead of as a number.
        if (value==0) return "-\u221e";

        value = fractionToRaw(value);
        return Formats.formatDecimal(value, 1, true);
    }

    @Override
    public float fractionToValue(float fraction) {
        // Rounds to a whole stored unit: a raw -10.5 becomes -672, and a raw 0.3 (19.2) becomes
        // 19.
        return Math.round(fractionToRaw(fraction)*64f);
    }

    @Override
    public final String formatNumber(float value) {
        value = fractionToRaw(value);
        return Formats.formatDecimal(value, 1, true);
    }

    @Override
    public final String getFormatPattern() {
        return " dB";
    }

    @Override
    public final String getUnit() {
        return "Level";
    }
}
