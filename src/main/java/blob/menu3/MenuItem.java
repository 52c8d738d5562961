/*
 * A menu tree node. Leaf items carry a group number and key, while entries whose group is NONE are
 * group entries that hold children and can be pruned when empty.
 */
package blob.menu3;

import blob.atlas.PathPrefix;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MenuItem {
    private static final int NONE = -1;
    public final String key;
    public final String label;
    public final int group; // NONE marks a group entry
    public final int weight;
    public Model<Boolean> enabledBinding;
    public final List<MenuItem> children = new ArrayList<>();
    /** Checked state, false by default */
    public boolean checked = false;

    // Unlabeled group entry
    public MenuItem() {
        this.group = NONE;
        this.label = null;
        this.weight = 1;
        this.key = PathPrefix.PREFIX;
    }

    public MenuItem(String label) {
        // A menu item built this way is a leaf in group 0 with weight 1.
        this.group = 0;
        this.label = label;
        this.weight = 1;
        this.key = PathPrefix.PREFIX;
    }

    public MenuItem(int group, String label, String id, int weight) {
        this.group = group;
        this.label = label;
        this.weight = weight;
        this.key = id;
    }

    /** Just adds additional menu items */
    public final void addChildren(MenuItem[] entries) {
        children.addAll(Arrays.asList(entries));
    }

    /** Removes groups with no children */
    public final void removeEmptyChildren() {
        // Only direct children are checked, and only group entries are removed; empty leaves stay.
        for (Iterator<MenuItem> iterator = children.iterator(); iterator.hasNext(); ) {
            MenuItem item = iterator.next();
            if (item.group != NONE) continue;
            if (item.children.isEmpty()) iterator.remove();
        }
    }

    // Adds a child item with the given ID
    public final MenuItem addItem(int group, String label, String key, @Range int weight) {
        MenuItem item = new MenuItem(group, label, key, weight);
        children.add(item);
        return item;
    }

    // Adds a child group entry
    public final MenuItem addGroup(String label, String key, @Range int weight) {
        MenuItem item = new MenuItem(NONE, label, key, weight);
        children.add(item);
        return item;
    }

    // Sorts children by label, ignoring case
    public final void sortChildren() {
        // Every child must have a non-null label, because the comparison calls a method on item1's
        // label. Unlabeled group entries from the no-argument constructor would fail here.
        Collections.sort(children, (item1, item2) -> item1.label.compareToIgnoreCase(item2.label));
    }

    @Override public final String toString() {
        return super.toString() + " " + label;
    }

    /**
     * A marker with no members; it places no check on the weight it annotates.
     */
    @interface Range {}
}
