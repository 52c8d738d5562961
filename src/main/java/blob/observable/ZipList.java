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

		for(int i = 0; i < Math.max(first.size(), second.size()); i++) {
			add(combiner.get((S) elementOrNull(first, i), (S) elementOrNull(second, i)));
		}

		first.addChangeListener((ListChangeListener) this);
		second.addChangeListener((ListChangeListener) this);
	}

	@Override public final boolean onItemAdded(S item, blob.model3.ObservableList<S> source, int index, int count) {

		// Every index from the insert position to the end of the longer upstream list is recombined.
		for(int i = index; i < Math.max(first.size(), second.size()); i++) {

			if(i>=size()) {
				// Last item
				D element = combiner.get((S) elementOrNull(first, i), (S) elementOrNull(second, i));
				// After appending, the element is set again below at the same index, sending a second
				// change notice.
				add(element);
			}

			// Replace the element at the index
			D element = combiner.get((S) elementOrNull(first, i), (S) elementOrNull(second, i));
			set(i, element);
		}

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
