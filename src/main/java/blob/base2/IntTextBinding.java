/*
 * Presents an integer source as decimal text: getValue formats the source's current value, and
 * setValue parses the given text and writes the integer to the source.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class IntTextBinding extends DelegatingModel {
    public IntTextBinding(Model source) {
        super(source);
    }

    private void parseAndApply(String text, Object sender) {
        try {
            // Text parseInt rejects, such as null, "", "1.5" or a number beyond the int range,
            // throws and is swallowed here, leaving the source unchanged.
            int value = Integer.parseInt(text);
            source.setValue(value, sender);
        }
        catch (NumberFormatException exc) {
            // Rejected
        }
    }

    /**
     * The source value as text.
     */
    private String currentText() {
        // String.valueOf on an Object yields "null" for a null source value.
        return String.valueOf(source.getValue());
    }

    @Override
    public final Object fromSource(Object value) {
        return String.valueOf((Integer) value);
    }

    @Override
    public final Object toSource(Object value) {
        return null;
    }

    @Override
    public final Object getValue() {
        return currentText();
    }

    @Override
    public final void setValue(Object text, Object sender) {
        parseAndApply((String) text, sender);
    }
}
