/*
 * Maps a control fraction 0..1 onto a fixed array of text choices. The fraction is multiplied by
 * the choice count minus one and rounded, which picks an entry; that entry's choiceValue is the
 * value and its text is the label. setChoices sets the step, scaleFactor and index mapper that the
 * other methods read.
 */
package blob.choice;

import blob.format.IndexMapper;
import blob.scale.LabeledScale;

/**
 * Scale over a fixed list of text choices.
 */
public class ChoiceScale extends LabeledScale {

	private IndexMapper indexMap;
	/**
	 * Choice count minus one; with 5 choices, fraction 0.6 gives 2.4, which rounds to index 2.
	 */
	protected float scaleFactor;
	protected TextChoice[] choices;
	/** 
	 * Choice scale whose fraction and value are the same.
	 */
	public static final class IdentityChoiceSlider extends ChoiceScale {
		/**
		 * Fraction and value pass through unchanged, while the raw and label methods still go
		 * through the choices.
		 */
		public IdentityChoiceSlider(String selectedLabel, TextChoice[] choices ) {
			super(selectedLabel, choices);
		}
		@Override
		public final float fractionToValue( float value ) {
			return value;
		}
		@Override
		public final float valueToFraction( float value ) {
			return value;
		}
	}
	
	public ChoiceScale(String selectedLabel, TextChoice... choices) {
		// Step 0 holds until setChoices runs.
		super(0);
		this.unit = selectedLabel;
		if ( choices != null )
			setChoices( choices );
	}
	
	public final void setChoices(TextChoice[] choices) {
		// One step per gap between choices: 5 choices give 0.25.
		this.step = 1f / (choices.length - 1);
		this.choices = choices;
		scaleFactor = choices.length - 1;
		indexMap = new IndexMapper();
		indexMap.setChannels( choices );
	}

	@Override
	public float fractionToValue( float px ) {
		int index = Math.round( px * scaleFactor );
		return choices[ index ].choiceValue;
	}

	@Override
	public float valueToFraction( float value ) {
		for ( int i=0; i<choices.length; ++i ) {
			if ( choices[i].choiceValue == value )
				return (float)i/ scaleFactor;
		}
		// can't convert to fraction
		return 0.0f;
	}

	@Override
	public float valueToPosition( float value ) {
		int index = indexMap.toLocalIndex( (int) value );
		// Indices outside the array clamp to the first or last choice.
		if ( index >= choices.length ) index = choices.length - 1;
		else if ( index < 0 ) index = 0;
		float roundedValue = (index) / scaleFactor;
		return roundedValue;
	}

	@Override
	public float fractionToRaw( float px ) {
		int rawIndex = Math.round( px * scaleFactor );
		return indexMap.toChannelIndex( rawIndex );
	}

	@Override
	public String formatValue( float px ) {
		int rawValue = (int) fractionToRaw( px );
		// The label is an empty string when the raw number maps outside choices.
		return labelAt( rawValue );
	}

	private String labelAt( int rawValue ) {
		int valueIndex = indexMap.toLocalIndex( rawValue );
		if ( valueIndex < 0 || valueIndex >= choices.length )
			return "";
		return choices[ valueIndex ].get();
	}

	@Override
	public final String formatNumber( float fixedValue ) {
		return String.valueOf( (int) fractionToRaw( fixedValue ) );
	}

	@Override
	public final TextChoice[] getChoices() {
		return choices;
	}
}
