/*
 * Gate-range scale over 0 to -60 dB that runs backwards. Fractions are mirrored with 1 - x, and
 * values are sign-flipped around NumericScale's own conversions.
 */
package blob.params10;

import blob.ek.NumericScale;

final class DepthParam extends NumericScale {

    public DepthParam() {
        super( 0f, -60f, 0.2f, " dB", 1 );

        super.unit = "Depth";
    }

    @Override
    public final float valueToFraction( final float valueFrac ) {
        return 1f - valueFrac;
    }

    @Override
    public final float fractionToValue( final float valueFrac ) {
        return 1f - valueFrac;
    }

    @Override
    public final float valueToPosition( final float v ) {
        return super.valueToPosition( -v );
    }

    @Override
    public final float fractionToRaw( final float p ) {
        // Full travel yields the fixed 128 instead of a negated NumericScale value.
        return p == 1f ? 128f : -super.fractionToRaw( p );
    }
}
