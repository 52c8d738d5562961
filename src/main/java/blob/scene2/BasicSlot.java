/*
 * A slot with a fixed index and a name model, counted as enabled only while the name is non-null.
 */
package blob.scene2;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

public class BasicSlot implements Slot {
    protected int index;
    public final Model<String> nameProperty;

    /**
     * Starts with a null name, so the slot begins disabled.
     */
    public BasicSlot(int i) {
        this(i, DataAdapter.ofString(null));
    }

    public BasicSlot(int i, Model<String> p) {
        index = i;
        nameProperty = p;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final Model<String> getTitleProperty() {
        return nameProperty;
    }

    /**
     * With index 2 and the name Intro the text is "3 Intro", since the number is the index plus
     * one.
     */
    @Override
    public String getDescription() {
        // A nameless slot reads as its number alone, for example "3".
        return nameProperty.getValue() == null ? getNumberText() : getNumberText() + " " + nameProperty.getValue();
    }

    @Override
    public boolean isEnabled() {
        return nameProperty.getValue() != null;
    }
}
