/*
 * Compressor ratio scale where raw = 1 / (1 - p). Fractions run in reverse through 1 - x, and
 * valueToPosition is the inverse, 1 - 1/v.
 */
package blob.params10;

import blob.format.Formats;
import blob.scale.BaseScale;

final class RatioParam extends BaseScale {

    public RatioParam() {
        super( 0.01f );
    }

    @Override
    public final float fractionToValue( final float p ) {
        return 1f - p;
    }

    @Override
    public final float valueToFraction( final float v ) {
        return 1f - v;
    }

    @Override
    public final float valueToPosition( final float v ) {
        return 1f - ( 1f / v );
    }

    @Override
    public final float fractionToRaw( final float p ) {
        final float v = 1f - p;
        // p = 0.5 gives 2 and p = 0.75 gives 4; at p = 1 the divisor is zero, so 100 is returned
        // instead.
        return v == 0f ? 100f : ( 1f / v );
    }

    @Override
    public final String getUnit() {
        return "Ratio";
    }

    @Override
    public final String formatValue( final float value ) {
        return formatNumber( value );
    }

    @Override
    public final String formatNumber( final float value ) {
        return Formats.formatDecimal(
            fractionToRaw( value ), 1, false );
    }
}
