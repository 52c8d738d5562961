/*
 * Maps an integer source value to the label of the matching choice from the source scale, whose
 * choices are fetched once at construction; writes are ignored.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.choice.TextChoice;
import blob.model3.Model;

public final class ItemLabelBinding extends DelegatingModel {
    private final TextChoice[] items;

    public ItemLabelBinding(Model source) {
        super(source);
        items = source.getInfo().getChoices();
    }

    private String labelFor(Integer value) {
        // Linear search where the first matching choice wins, so duplicate choice values resolve
        // to the earliest entry.
        for (int i = 0; i<items.length; i++) {
            TextChoice item = items[i];
            if (item.choiceValue == value) {
                return item.get();
            }
        }
        // A value with no matching choice gives an empty label rather than null.
        return "";
    }

    @Override
    public final Object fromSource(Object value) {
        return labelFor((Integer) value);
    }

    @Override
    public final Object toSource(Object value) {
        return null;
    }

    @Override
    public final void setValue(Object value, Object sender) {
	// Not supported!
    }

    @Override
    public final void commitValue(Object value, Object sender) {
	// Not supported!
    }
}
