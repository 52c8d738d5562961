/*
 * A labelled menu item that collects toggle entries in insertion order; addEntry returns the item
 * itself, so calls can be chained.
 */
package blob.menu4;

import java.util.ArrayList;
import java.util.List;

public final class MenuItem {
    public String label;
    public List<LabeledToggle> entries;

    public MenuItem(String key) {
        entries = new ArrayList<>();
        label = key;
    }

    public final MenuItem addEntry(LabeledToggle e) {
        entries.add(e);
        return this;
    }
}
