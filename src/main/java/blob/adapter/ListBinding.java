/*
 * Turns an ObservableList's add, change and remove events into model notifications, with itself as
 * payload. It has no source model, so attach and detach target the list, and getValue is always
 * null.
 */
package blob.adapter;

import blob.model3.ObservableList;
import blob.model3.ListChangeListener;

public final class ListBinding<T> extends DelegatingModel<T, T> implements ListChangeListener<T> {
	private final ObservableList<T> list;

	public ListBinding(ObservableList<T> list) {
		super(null);
		this.list = list;
	}

	@Override
	public final T getValue() {
		return null;
	}

	@Override
	public final void attachSource() {
		list.addChangeListener(this);
	}

	@Override
	public final void detachSource() {
		list.removeChangeListener(this);
	}

	/**
	 * onRangeChanged keeps the interface default, which does nothing, so range changes send no
	 * notification.
	 */
	@Override
	public final boolean onItemAdded(T t, ObservableList<T> list, int index, int size) {
		notifyChanged(this);
		return false;
	}

	@Override
	public final void onItemChanged(T old, T t, ObservableList<T> list, int index) {
		notifyChanged(this);
	}

	@Override
	public final void onItemRemoved(T t, ObservableList<T> list, int index, int size) {
		notifyChanged(this);
	}
}
