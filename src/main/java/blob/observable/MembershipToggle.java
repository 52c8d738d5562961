package blob.observable;

import blob.adapter2.DataAdapter;

import java.util.List;

/**
 * Switch that indicates if a value is in a list.
 * When the switch is set to true, add the element. Remove it otherwise.
 */
public final class MembershipToggle<T> extends DataAdapter {

	private final T item;
	private final List<T> items;

	public MembershipToggle(T item, List<T> items) {
        // Initial state reflects whether the item is already present.
        super(items.contains(item));
		this.item=item;
		this.items=items;
	}

	private void setMembership(Boolean enable, Object origin) {
		super.setValue(enable,origin);
		if (enable) {
			// Add only when the item is not already present.
			if (!items.contains(item)) items.add(item);
		} else {
			items.remove(item);
		}
	}

	@Override public final void setValue(Object value, Object origin) {
		setMembership((Boolean) value,origin);
	}
}
