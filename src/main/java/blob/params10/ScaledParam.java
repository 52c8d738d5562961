/*
 * Exponential parameter scale: raw = reference × base^p, with reference = min and base = max,
 * displayed with a fixed number of decimals and a suffix. Subclasses reshape the curve by
 * overriding the two mapping methods.
 */
package blob.params10;

import blob.format.Formats;
import blob.scale.LabeledScale;

public class ScaledParam extends LabeledScale {

    final float base;
    final float reference;
    /**
     * Cached log of the base, the divisor that turns a log ratio into a position.
     */
    final double logBase;
    private final String suffix;
    private final int decimals;

    public ScaledParam(
        final float step,
        final float min, final float max,
        final String unit,
        final String suffix,
        final int numberDecimals,
        final float initial )
    {
        super( 0.01f );

        super.unit = unit;

        this.base = max;
        this.reference = min;
        this.logBase = Math.log( max );

        this.suffix = suffix;
        this.decimals = numberDecimals;
        value = .5f;
    }

    @Override
    public float valueToPosition( final float value ) {
        // Inverse of fractionToRaw: with reference 0.05 and base 300, a value of 0.866 gives
        // log(17.32) / log(300) = 0.5.
        return (float) ( Math.log( value / reference ) / logBase );
    }

    @Override
    public float fractionToRaw( final float p ) {
        return (float) ( reference * Math.pow( base, p ) );
    }

    @Override
    public String formatValue( final float p ) {
        return formatNumber( p ) + suffix;
    }

    /**
     * Final, so formatted numbers always come from the subclass's own fractionToRaw.
     */
    @Override
    public final String formatNumber( final float p ) {
        return Formats.formatDecimal( fractionToRaw( p ), decimals, false );
    }

    @Override
    public final String getFormatPattern() {
        return suffix;
    }
}
