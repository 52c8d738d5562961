/*
 * Logarithmic frequency scale in which positions are log-base-1102.5 distances above 20 Hz. The
 * constructor maps a min–max band onto fractions 0 to 1. Subclasses can change the log base by
 * overriding positionToFreq and freqToPosition as a pair.
 */
package blob.params10;

import blob.rhythm.MathUtil;
import blob.format.Formats;
import blob.scale.BaseScale;

public class FreqParam extends BaseScale {

    private final float logMin;
    /**
     * Width of the band in absolute log position, so fraction × rangeLog + logMin gives an
     * absolute position; logMin is 0 for a 20 Hz lower edge.
     */
    private final float rangeLog;

    public FreqParam() {
        super( 0.005f );

        // The constructor calls the overridable freqToPosition, so overrides run before any
        // subclass field is set and must not rely on one.
        logMin = freqToPosition( 20f );

        rangeLog = freqToPosition( 22000f ) - logMin;
    }

    public FreqParam(
        final float min, final float max )
    {
        super( 0.005f );

        logMin = freqToPosition( min );

        rangeLog = freqToPosition( max ) - logMin;
    }

    @Override
    public final float fractionToRaw( final float fraction ) {
        // For the default band, fraction 0.5 maps to position ≈ 0.4998, and 20 × 1102.5^0.4998
        // rounds to about 663 Hz.
        return positionToFreq(
            fraction * rangeLog + logMin );
    }

    @Override
    public final float valueToPosition( final float value ) {
        return MathUtil.clamp01(
            ( freqToPosition( value ) - logMin ) / rangeLog );
    }

    @Override
    public final float fractionToValue( final float position ) {
        // Returns the absolute log position of the rounded frequency, not a fraction of this band.
        final float freq = fractionToRaw( position );
        return freqToPosition( freq );
    }

    @Override
    public final float valueToFraction( final float valueFraction )
    {
        // Converts an absolute log position back to a fraction of this band, clamped to 0–1.
        return valueToPosition( positionToFreq( valueFraction ) );
    }

    protected float positionToFreq( final float p ) {
        // Rounds to whole hertz, so fractionToRaw never returns a fractional frequency.
        return Math.round( 20.0 * Math.pow( 1.1025E3, p ) );
    }

    protected float freqToPosition( final float frequency ) {
        return (float) ( Math.log( frequency / 20f ) / Math.log( 1.1025E3 ) );
    }

    @Override
    public final String getUnit() {
        return "Freq";
    }

    @Override
    public final String formatValue( final float p ) {
        return Formats.formatFrequency( fractionToRaw( p ) );
    }

    @Override
    public final String formatNumber( final float p ) {
        return Formats.formatDecimal( fractionToRaw( p ), 1, false );
    }
}
