/*
 * Bends ScaledParam's exponential curve with a quadratic ease-out, so raw = reference × base^(1 -
 * (1 - p)²), and valueToPosition unwinds the log and then the ease. Subclasses only supply bounds
 * and labels.
 */
package blob.params10;

public class CurveParam extends ScaledParam {

    public CurveParam( final float min, final float max, final String unit, final String suffix ) {
        super( .01f, min, max, unit, suffix, 0, .5f );
    }

    @Override
    public final float valueToPosition( final float value ) {
        return easeInverse( Math.log( value / reference ) / logBase );
    }

    @Override
    public final float fractionToRaw( final float p ) {
        // With reference 1 and base 400 (AttackParam), p = 0.5 eases to 0.75 and gives 400^0.75 ≈
        // 89.4. Inverting that exponent gives 1 - √0.25 = 0.5 again.
        return (float) ( reference * Math.pow( base, easeOut( p ) ) );
    }

    private static float easeOut( final float p ) {
        return 1f - ( 1f - p ) * ( 1f - p );
    }

    private static float easeInverse( final double value ) {
        return (float) ( 1.0 - Math.sqrt( Math.abs( 1.0 - value ) ) );
    }
}
