package blob.observable;

import blob.model3.ListChangeListener;
import blob.util.Supplier;

/**
 * Update the target array when the content of the upstream list changes, converting each element.
 */
public final class MappedList<S,T> implements ListChangeListener<S> {

	/**
	 * Fixed array indexed like the source; it must be at least as long as the source will get.
	 */
	final T[] target;
	final ObservableList<S> source;
	final Supplier.Function2<T, S> converter;

	public MappedList(ObservableList<S> source, T[] target, Supplier.Function2<T,S> converter) {
		this.target = target;
		this.source = source;
		this.converter = converter;

		source.addChangeListener((ListChangeListener) this);

		for (int i = 0; i < source.size(); i++) target[i]=converter.get(source.get(i));
	}

	@Override public final boolean onItemAdded(S item, blob.model3.ObservableList<S> source, int index, int count) {
		// Elements past the end of the array have no slot (devices2.CardSet keeps only the first 100).
		int size = Math.min(this.source.size(), target.length);
		if (index + count < size) System.arraycopy(target, index, target, index + count, size - count - index);
		for (int i = index; i < Math.min(index + count, size); i++) target[i]=converter.get(this.source.get(i));
		return false;
	}

	@Override public final void onItemChanged(S oldValue, S newValue, blob.model3.ObservableList<S> source, int index ) {
		target[index]=converter.get(newValue);
	}

	@Override public final void onItemRemoved(S oldValue, blob.model3.ObservableList<S> source, int index, int count ) {
		// A removed slot is filled with the converter's value for null; later elements are not
		// shifted.
		target[index]=converter.get(null);
	}
}
