package blob.scale;

import blob.choice.TextChoice;
import blob.format.Formats;
import blob.rhythm.MathUtil;

/**
 * Base scale whose raw values snap to multiples of {@code step}.
 */
public abstract class BaseScale implements Scale {
	
	/** Granularity used by snap. */
	public float step;
	
	public BaseScale( float step ) {
		this.step = step;
	}
	
	@Override
	public float snap( float raw ) {
		// Rounds to the nearest multiple of step; with step 0.25, 0.6 becomes 0.5. A step of 0
		// gives NaN.
		return Math.round( raw / step ) * step;
	}

	@Override
	public float getValue() {
		return 0.5f;
	}

	public float roundValue( float value ) {
		return MathUtil.clamp01( value );
	}

	/** The value kept within the scale: its position 0..1, clamped, mapped back to a value. */
	public float clamp( float value ) {
		return fractionToValue( MathUtil.clamp01( valueToFraction( value ) ) );
	}

	@Override
	public float fractionToValue( float px ) {
		return px;
	}

	@Override
	public float valueToFraction( float value ) {
		return value;
	}

	/**
	 * The position 0..1 of a choice's channel index (valueToPosition); a choice picker maps a
	 * picked index back through fractionToValue with it.
	 */
	public float indexToPosition( int index ) {
		return valueToPosition( index );
	}

	/** The value at a normalised position 0..1: the same as {@link #fractionToValue}. */
	public float fromNormalized( float position ) {
		return fractionToValue( position );
	}

	/** Same as {@link #valueToPosition}: the position 0..1 of a raw (shown) value. */
	public float valueToNormalized( float value ) {
		return valueToPosition( value );
	}

	/**
	 * The choice that stands for the given value (its index2, the value ChoiceScale gives it); a
	 * value with no choice of its own gets the choice the scale places it on (getChoice: a choice
	 * scale's first, as a layer's colour 0 on the Wing's palette, which starts at 1). Null when the
	 * scale has no choices.
	 */
	public TextChoice valueAt( int index ) {
		TextChoice[] choices = getChoices();
		if ( choices == null ) return null;
		for ( TextChoice choice : choices ) {
			if ( choice.choiceValue == index ) return choice;
		}
		return getChoice( index );
	}

	/** Rounds up to the next multiple of 0.5. */
	public static float ceilToHalf( float w ) {
		// Example: 1.2 becomes 1.5, and 2.0 stays 2.0.
		return (float)( Math.ceil( w * 2f ) / 2f );
	}

	/**
	 * The value at the position with its unit; by default formatValue, which most scales give with
	 * their unit. Scales whose formatValue is a bare number add the unit here.
	 */
	public String formatWithUnit( float px ) {
		return formatValue( px );
	}

	/**
	 * Formats the raw value at the given fraction; time and frequency units
	 * get their own formatting, any other unit is appended to the number.
	 */
	public final String formatWithUnit( float px, String unit ) {
		String value;
        // Units are matched including their leading space; " s" and " kHz" are scaled by 1000
        // before formatting.
        if ( " ms".equals( unit ) )
            value = Formats.formatElapsed( fractionToRaw(px) );
        else if ( " s".equals( unit ) )
            value = Formats.formatElapsed( 1000f * fractionToRaw(px) );
        else if ( " Hz".equals( unit ) )
            value = Formats.formatFrequency( fractionToRaw( px ) );
        else if ( " kHz".equals( unit ) )
            value = Formats.formatFrequency( 1000f * fractionToRaw( px ) );
        else
			value = formatNumber( px ) + unit;
        return value;
    }

	/**
	 * Snapped raw value at the given control position; " s" scales return
	 * milliseconds and " Hz" scales return the period in milliseconds.
	 */
	public float toDisplay( float controlPos ) {
		// Round trip through fraction space snaps controlPos before any unit conversion.
		float normalizedValue = fractionToRaw( valueToFraction( controlPos ) );
		if ( " s".equals( getFormatPattern() ) ) {
            return 1000f * normalizedValue;
        }
		else if ( " Hz".equals( getFormatPattern() ) ) {
            // Period in ms: 50 Hz gives 20. A raw value of 0 gives Infinity.
            return 1f / normalizedValue * 1000f;
        }
		return normalizedValue;
    }

	public final float displayToFraction( double value ) {
		String pattern = getFormatPattern();
		// Reverses toDisplay's unit conversion, then clamps the position to 0..1 before mapping it
		// to a value.
		if ( " s".equals( pattern ) )
			value = value / 1000;
		else if ( " Hz".equals( pattern ) )
			value = 1000 / value;
		return fractionToValue( Math.max( 0f, Math.min( 1f, valueToPosition( (float)value ) ) ) );
	}
}
