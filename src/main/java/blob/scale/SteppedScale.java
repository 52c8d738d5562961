package blob.scale;

import blob.format.Formats;
import blob.rhythm.NearestIndex;

/**
 * Scale over a fixed table of values, one step per entry: the stored value is the table value
 * itself, and a position 0..1 picks an entry (the first at 0, the last at 1).
 */
public class SteppedScale extends LabeledScale {
    /** The table, in the order the positions run through it. */
    protected final float[] values;
    /** Index of the last entry, as a float for the position arithmetic. */
    protected final float maxIndex;
    /** Put after a formatted value. */
    private final String pattern;

    public SteppedScale( float[] values, String pattern, String name ) {
        super( 1f / ( values.length - 1 ) );
        this.values = values;
        this.maxIndex = values.length - 1;
        this.pattern = pattern;
        this.unit = name;
    }

    /** The entry nearest to the position, which is clamped to 0..1. */
    private float entryAt( float position ) {
        return values[Math.round( Math.min( maxIndex, Math.max( 0f, position * maxIndex ) ) )];
    }

    /** The position of the entry nearest to the value. */
    @Override
    public float valueToNormalized( float value ) {
        return NearestIndex.nearestIndex( values, value ) / maxIndex;
    }

    @Override
    public float valueToPosition( float value ) {
        return valueToNormalized( value );
    }

    @Override
    public float valueToFraction( float value ) {
        return valueToNormalized( value );
    }

    @Override
    public float fractionToValue( float fraction ) {
        return entryAt( fraction );
    }

    @Override
    public float fractionToRaw( float fraction ) {
        return entryAt( fraction );
    }

    @Override
    public String formatNumber( float fraction ) {
        return Formats.formatDecimal( fractionToRaw( fraction ), 1, false );
    }

    @Override
    public String formatValue( float fraction ) {
        return formatNumber( fraction ) + pattern;
    }
}
