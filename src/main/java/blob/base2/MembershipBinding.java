package blob.base2;

import blob.adapter2.DataAdapter;
import java.util.List;

/**
 * Makes a boolean model track a single item in a list.
 */
public final class MembershipBinding<T> extends DataAdapter {
    private final List<T> items;
    private final T item;

    public MembershipBinding(List<T> items, T item) {
        // Default is false
        super(false);
        this.items = items;
        this.item = item;
        // Initial setting
        setMembership(items.contains(item), null);
    }

    /**
     * Sets the list membership of the referenced item.
     */
    private void setMembership(Boolean value, Object sender) {
        if (value == true) {
            // Prevents duplicates when set true twice.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        else {
            // Removes only the first occurrence.
            items.remove(item);
        }
        super.setValue(value, sender);
    }

    @Override
    public final void setValue(Object data, Object sender) {
        setMembership((Boolean) data, sender);
    }
}
