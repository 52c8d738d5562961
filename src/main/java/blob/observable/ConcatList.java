/*
 * Mirrors two observable lists back to back, copying both at construction and applying each later
 * add, set or remove at the source index, shifted by the first list's current size when the change
 * comes from the second list.
 */
package blob.observable;

import blob.model3.ListChangeListener;

/**
 * Update the target list when the content of the upstream lists changes.
 */
public final class ConcatList<T> extends ObservableList<T> implements ListChangeListener<T> {

	private final ObservableList<T> first;
	private final ObservableList<T> second;

	public ConcatList(ObservableList<T> first, ObservableList<T> second) {
		this.first = first;
		this.second = second;

		for (int i = 0; i < first.size(); i++) {
			add(i, first.get(i));
		}
		int offset=first.size();
		for (int i = 0; i < second.size(); i++) {
			add(offset+i, second.get(i));
		}

		first.addChangeListener((ListChangeListener) this);
		second.addChangeListener((ListChangeListener) this);
	}

	/**
	 * Clears the two upstream lists instead of this one; their removal events then empty this
	 * list.
	 */
	@Override public final void clear() {
		first.clear();
		second.clear();
	}

	@Override public final boolean onItemAdded(T item, blob.model3.ObservableList<T> source, int index, int count) {

			int offset=offsetFor(source);
			for (int i = index; i < index+count; i++) {
				add(offset+i, source.get(i));
			}

		// Returning false keeps this listener registered with the source.
		return false;
	}

	@Override public final void onItemChanged(T oldValue, T newValue, blob.model3.ObservableList<T> source, int index ) {
		set(offsetFor(source)+index, newValue);
	}

	@Override public final void onItemRemoved(T oldValue, blob.model3.ObservableList<T> source, int index, int count ) {
		int offset=offsetFor(source);
		removeRange(offset+index,offset+index+count);
	}

	private int offsetFor(blob.model3.ObservableList<T> source) {
		return source==first ? 0 : first.size();
	}
}
