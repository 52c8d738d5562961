/*
 * A single preset slot with an observable name, an enabled flag and an index, filled from a
 * PresetEntry by load.
 */
package blob.presets4;

import blob.adapter2.DataAdapter;
import blob.effects.PresetEntry;
import blob.model3.Model;
import blob.scene2.Slot;

public final class PresetItem implements Slot {
    public Model<String> name = DataAdapter.ofString("");
    public boolean enabled = false;
    private int index;

    protected PresetItem(int n) {
        this.index = n;
    }

    @Override
    public final String toString() {
        // The number shown is one-based, so index 4 named "Verb" gives "5: Verb".
        return "" + (this.index + 1) + ": " + name.getValue();
    }

    public final void load(PresetEntry item) {
        this.enabled = item.enabled;
        // load replaces the index given at construction with the entry's index.
        this.index = item.index;
        // Passes this item as the second argument when setting the name.
        this.name.setValue(item.name, this);
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final Model<String> getTitleProperty() {
        return name;
    }

    @Override
    public final String getDescription() {
        return this.toString();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }
}
