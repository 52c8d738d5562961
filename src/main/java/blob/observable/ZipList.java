package blob.observable;

import blob.model3.ListChangeListener;
import blob.util.Supplier;

/**
 * Combines the elements found at the same index in two upstream lists into this list,
 * and updates it when the content of the upstream lists changes.
 */
public final class ZipList<S,D> extends ObservableList<D> implements ListChangeListener<S> {

	/**
	 * Index i of this list is combiner(first[i], second[i]), with null for a shorter list.
	 */
	private final ObservableList<S> first;
	private final ObservableList<S> second;
	private final Supplier.BiFunction<D,S,S> combiner;

	public ZipList(ObservableList<S> first, ObservableList<S> second, Supplier.BiFunction<D, S, S> combiner) {
		this.first = first;
		this.second = second;
		this.combiner = combiner;

		first.addChangeListener((ListChangeListener) this);
		second.addChangeListener((ListChangeListener) this);
	}

	@Override public final boolean onItemAdded(S item, blob.model3.ObservableList<S> source, int index, int count) {

		// Bulk inserts are ignored; only single-element inserts update this list.
		if(count>1) return false;

		if(index>=size()) {
			// Last item
			D element = combiner.get((S) elementOrNull(first, index), (S) elementOrNull(second, index));
			// After appending, the element is set again below at the same index, sending a second
			// change notice.
			add(element);
		}

		// Replace the element at the index
		D element = combiner.get((S) elementOrNull(first, index), (S) elementOrNull(second, index));
		set(index, element);

		return false;
	}

	@Override public final void onItemChanged(S oldValue, S newValue, blob.model3.ObservableList<S> source, int index ) {
		D element = combiner.get((S) elementOrNull(first, index), (S) elementOrNull(second, index));
		set(index, element);
	}

	@Override public final void onItemRemoved(S oldValue, blob.model3.ObservableList<S> source, int index, int count ) {
		// Starts from this list's end and runs down to the first affected index.
		int i = size() - 1;

		while(i >= index) {
			S a = (S) elementOrNull(first, i);
			S b = (S) elementOrNull(second, i);
			// Where the first list has no element at i, this list is cut at that index.
			if (a == null) {
				remove(i);
			} else {
				set(i, combiner.get(a,b));
			}
			i--;
		}
	}

	private static Object elementOrNull(ObservableList list, int index) {
		return index>=list.size() ? null : list.get(index);
	}
}
