/*
 * Presents a string-valued parent model as an index into a fixed array of choices. Reading finds
 * the position of the current string. Writing stores the string at a given index through either
 * the parent's setValue or its commitValue. getInfo supplies the scale from whichever source the
 * constructor was given.
 */
package blob.od;

import blob.adapter.DelegatingModel;
import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.validation.Validator;

public class ChoiceOption extends DelegatingModel {
    protected final String[] choices;
    private ConverterProvider converterHolder;
    private BaseScale converter;
    public int defaultIndex;

    public ChoiceOption(Model<String> parent, String[] values, ConverterProvider converterProvider) {
        super(parent);
        this.converterHolder = converterProvider;
        this.choices = values;
        this.defaultIndex = 0;
    }

    public ChoiceOption(Model<String> parent, String[] values, BaseScale c) {
        super(parent);
        this.converter = c;
        this.choices = values;
        this.defaultIndex = 0;
    }

    @Override
    public final BaseScale getInfo() {
        // Each constructor fills only one of the two sources, so the provider wins when present
        // and the other field is null.
        if (converterHolder != null) return converterHolder.getConverter();
        else return this.converter;
    }

    @Override
    public final Validator[] getItems() {
        return null;
    }

    private void writeAt(Integer i, Object initiator) {
        // Out-of-range indices are dropped: with two choices, index 1 writes the second string and
        // index 2 writes nothing.
        if (i >= 0 && i < choices.length) {
            source.setValue(choices[i], initiator);
        }
    }

    private void writeValue(Integer value, Object initiator) {
        if (value >= 0 && value < choices.length) {
            source.commitValue(choices[value], initiator);
        }
    }

    /** The indices of all choices, 0 to the number of choices minus 1, in order. */
    public final int[] getValues() {
        int[] indices = new int[choices.length];
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        return indices;
    }

    public Integer currentIndex() {
        String cur;
        // A null or unmatched parent value reads as defaultIndex, which starts at 0 and can be
        // changed by callers.
        if ((cur = (String) source.getValue()) == null) return defaultIndex;
        for (int i = 0; i < choices.length; i++) {
            if (cur.equals(choices[i])) return i;
        }
        return defaultIndex;
    }

    @Override
    public Object getValue() {
        return currentIndex();
    }

    @Override
    public void setValue(Object index, Object initiator) {
        writeAt((Integer) index, initiator);
    }

    @Override
    public final void commitValue(Object value, Object initiator) {
        writeValue((Integer) value, initiator);
    }
}
