package blob.scale;

import blob.choice.TextChoice;

/**
 * Maps between a control fraction in the range 0..1 and the values of a
 * scale, and formats those values for display.
 */
public interface Scale {
    float getValue();

    float valueToPosition( float value );

    /** 
     * Converts a fraction in the range 0..1 to a value of the scale.
     */
	float fractionToValue( float px );
	
	/**
	 * Converts a value of the scale to a fraction in the range 0..1.
	 */
	float valueToFraction( float value );

	float fractionToRaw( float value );

	String getUnit();

	/** Name of the value shown beside it, such as "Attack"; scales without one give their unit. */
	default String getLabel() {
		return getUnit();
	}

	/**
	 * Returns a string suitable for display of the value at the given position
	 * along the scale.
	 */
	String formatValue( float px );

	String formatNumber( float value );

	float snap( float value );

	default int getDigits() {
        return 0;
    }

	default TextChoice[] getChoices() {
        return null;
    }

    default boolean isDiscrete() {
        return false;
    }

    default TextChoice getChoice( int index ) {
        TextChoice[] choices = getChoices();

        // The int index is treated as a value and mapped to a fraction, then scaled to a slot;
        // with 5 choices, a fraction of 0.5 gives slot 2. Throws if getChoices() returns null.
        int idx = Math.round( valueToFraction( index ) * (choices.length - 1) );
        if ( idx >= 0 && idx < choices.length ) {
            return choices[ idx ];
        }

        return null;
    }

    default String getFormatPattern() {
        return null;
    }

    /** Eight evenly spaced ticks from 1 down to 0, labelled with the raw value. */
    default Tick[] getTicks() {
        // Walks from fraction 1 down to 0 in steps of 1/7, so the last tick sits at about 0;
        // labels round the raw value to the nearest whole number.
        float f = 1f;
        Tick[] ticks = new Tick[8];
        int nTicks = ticks.length;
        float delta = 1f / (nTicks - 1);
        for ( int i = 0; i < ticks.length; ++i ) {
            float value = fractionToRaw( f );
            ticks[i] = new Tick( String.valueOf( Math.round(value) ), f, false );
            f -= delta;
        }
        return ticks;
    }

	/** Snaps a raw value to the scale by a round trip through fraction space. */
	default float normalize( float rawValue ) {
		// Value to fraction to raw, so the result lands on whatever raw values the scale can
		// represent.
		final float unitCoord = valueToFraction( rawValue );

		final float finalValue = fractionToRaw( unitCoord );

		return finalValue;
	}
}
