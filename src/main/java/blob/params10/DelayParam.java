/*
 * Linear delay scale from 0 to the given maximum, with raw values in seconds shown as whole
 * milliseconds.
 */
package blob.params10;

import blob.ek.LinearAxis;
import blob.format.Formats;

public final class DelayParam extends LinearAxis {

    public DelayParam( final float max ) {
        super( 0f, max, 1.0E-4f, " s", 0, "Delay", 0f );
    }

    @Override
    public final String formatValue( final float s ) {
        return formatNumber( s ) + " ms";
    }

    @Override
    public final String formatNumber( final float number ) {
        // Scales to milliseconds before rounding, so a raw 0.125 prints as 125.
        return Formats.formatDecimal(
            1000.0f * fractionToRaw( number ), 0, false );
    }
}
