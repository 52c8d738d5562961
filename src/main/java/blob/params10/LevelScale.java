/*
 * Fader level scale built on an empirical position-to-gain curve. linearToDb evaluates the curve
 * forward, and dbToPosition inverts it numerically, so the two overrides can convert between fader
 * fractions and the base class's positions.
 */
package blob.params10;

import blob.rhythm.MathUtil;
import blob.format.Formats;
import blob.meters.AudioMeterScale;

public final class LevelScale extends AudioMeterScale {

    @Override
    public final float fractionToValue( final float p ) {
        // Treats the raw value for a fraction as dB, then inverts the fader curve to find the
        // position that produces it.
        return dbToPosition( fractionToRaw( p ) );
    }

    @Override
    public final float valueToFraction( final float p ) {
        return MathUtil.clamp01( valueToPosition(
            linearToDb( p ) ) );
    }

    @Override
    public final String formatNumber( final float p ) {
        // Zero travel displays as minus infinity instead of a number.
        if( MathUtil.approxEqual( p, 0f ) ) {
            return "-\u221e";
        }
        return Formats.formatDecimal(
            fractionToRaw( p ), 1, true );
    }

    // Fader curve: maps a fader position to a linear gain
    private static float positionToLinear( final float p ) {
        // At p = 1 the exponent is about 9.377, giving a linear gain of about 3.162, which is +10
        // dB.
        double linear =
            0.0002676529517952372 * Math.exp( p * ( 23.90844819639692
                + p * ( -26.23877598214595 + ( 12.195249692570245 - 0.4878099877028098 * p ) * p ) ) );

        // At p = 0.055 the sine argument is about π/2, so this taper joins the main curve without
        // a step and takes the gain to 0 at p = 0.
        if( p < 0.055 ) {
            linear *= Math.sin( 28.559933214452666 * p );
        }
        return (float) linear;
    }

    private static float linearToDb( final float p ) {
        final double linear = positionToLinear( p );
        // Positions below 0.001 are floored at -90 dB; otherwise the result works out to
        // 20·log10(linear) + 0.045 dB.
        return p < 0.001
            ? ( -90f )
            : (float) ( ( 0.45f + 20.0 * Math.log10( linear ) * 10.0 ) / 10.0 );
    }

    // Inverts the fader curve by bisection
    private static float dbToPosition( final float db ) {
        // Out-of-range dB values clamp to the fader ends, matching the -90 dB floor and the +10 dB
        // top of the curve.
        if( db <= ( -90f ) ) return 0.0f;
        if( db >= 1.0E1f ) return 1.0f;

        final float linear = (float) Math.pow( 10.0, db / 2.0E1f );

        float start = 0.0f;
        float end = 1.0f;

        // Bisection relies on positionToLinear rising with p. Float precision stops improving long
        // before 128 halvings, and the loop returns early once the gain is within 1e-10 of the
        // target.
        for( int i = 0; i < 128; ++i ) {
            final float mid = 0.5f * ( start + end );
            final float lin2 = positionToLinear( mid );

            if( 1e-10 > Math.abs( lin2 - linear ) ) {
                return mid;
            }
            if( lin2 > linear ) {
                end = mid;
            } else {
                start = mid;
            }
        }
        return 0.5f * ( start + end );
    }
}
