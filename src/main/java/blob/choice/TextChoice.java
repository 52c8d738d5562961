package blob.choice;

/**
 * A text value with a list index and a second index.
 */
public class TextChoice extends Holder<String> {
    /**
     * Second index, used by ChoiceScale as the choice's value.
     */
    public final int choiceValue;
    /**
     * The kind of filter an EQ band type choice stands for, where a scale tells it: 0 for a bell
     * (parametric) band; -1 where it is not given.
     */
    public int kind = -1;

    public TextChoice( String value, int index, int choiceValue ) {
        this.value = value;
        this.index = index;
        this.choiceValue = choiceValue;
    }
    
    public static TextChoice[] fromStrings(String[] selectedValues) {
        TextChoice[] choices = new TextChoice[selectedValues.length];
        for ( int i=0; i<choices.length; ++i ) {
            // The position serves as both index and choiceValue.
            choices[i] = new TextChoice( selectedValues[i], i, i );
        }
        return choices;
    }

    /** The text shown for the choice (its value, as get() gives it). */
    public String getLabel() {
        return get();
    }

    public NamedId toNamed() {
        return new NamedId( this );
    }
}
