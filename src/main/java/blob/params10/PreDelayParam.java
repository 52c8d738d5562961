/*
 * Pre-delay scale with a square-law taper from 0 to 50, giving low settings more travel. Both
 * format methods repeat the 50·p² mapping inline.
 */
package blob.params10;

import blob.format.Formats;
import blob.scale.BaseScale;

public final class PreDelayParam extends BaseScale {

    public PreDelayParam() {
        super( 0.01f );
    }

    @Override
    public final float valueToPosition( final float value ) {
        return (float) Math.sqrt( value / 50f );
    }

    @Override
    public final float fractionToRaw( final float fraction ) {
        // p = 0.5 gives 12.5, and valueToPosition(12.5) = √0.25 = 0.5 maps it back.
        return 50f * ( fraction * fraction );
    }

    @Override
    public final String getUnit() {
        return "Pre Dly";
    }

    @Override
    public final String formatValue( final float position ) {
        return Formats.formatCount( 50f * ( position * position ) );
    }

    @Override
    public final String formatNumber( final float position ) {
        return Formats.formatDecimal( 50f * ( position * position ), 0, false );
    }
}
