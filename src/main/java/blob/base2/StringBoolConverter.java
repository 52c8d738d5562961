/*
 * Presents a Boolean model as text, mapping true to trueText and false to falseText, and parses
 * text back into a Boolean.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class StringBoolConverter extends DelegatingModel {
    private final String falseText;
    private final String trueText;

    public StringBoolConverter(Model<Boolean> source, String trueText, String falseText) {
        super(source);
        this.trueText = trueText;
        this.falseText = falseText;
    }

    private Boolean matchesText(String text) {
        // With trueText set, only an exact case-sensitive match is true and null text throws;
        // otherwise any text other than falseText, null included, is true.
        if (this.trueText != null) {
            return Boolean.valueOf(text.equals(this.trueText));
        }
        return Boolean.valueOf(!this.falseText.equals(text));
    }

    private String textForBoolean(Boolean state) {
        if (state.booleanValue()) {
            return this.trueText;
        }
        return this.falseText;
    }

    @Override
    public final Object fromSource(Object state) {
        return textForBoolean((Boolean) state);
    }

    @Override
    public final Object toSource(Object text) {
        return matchesText((String) text);
    }
}
