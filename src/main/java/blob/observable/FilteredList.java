/*
 * Keeps the upstream elements that satisfy a predicate, in upstream order. Filtering runs at
 * construction, but upstream changes are followed only while this list has listeners of its own:
 * the first listener subscribes and refilters, and removing the last one unsubscribes.
 */
package blob.observable;

import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.util.Supplier;

public class FilteredList<T> extends ObservableList<T> implements ListChangeListener<T> {

	private final blob.model3.ObservableList<T> upstream;
	private final Predicate<T> predicate;

	public static interface Predicate<T> {
		public boolean matches(T item);
	}

	/**
	 * Refilters the owner whenever any of the models looked up for each target changes.
	 */
	public static final class FilterListener<T,K> implements DataListener<T> {

		private final FilteredList<?> owner;

		public FilterListener(FilteredList<?> owner, ObservableList<K> targets, Supplier.Function2<Model<T>, K> lookup) {
			this.owner=owner;

			for (K target : targets) lookup.get(target).addListener(this);
		}

		@Override public final void dataChanged(T value, Object origin) {
			owner.refilter();
		}
	}

	public FilteredList(blob.model3.ObservableList<T> upstream, Predicate<T> predicate) {
		this.upstream = upstream;
		this.predicate = predicate;

		refilter();
	}

	public final void refilter() {
		clear();

		for (T value : upstream) {
			if(predicate.matches(value)) add(value);
		}
	}

	@Override public final void addChangeListener(ListChangeListener<T> listener) {
		if(listeners.isEmpty()) {
			upstream.addChangeListener(this);
			refilter();
		}
		super.addChangeListener(listener);
	}

	@Override public final void removeChangeListener(ListChangeListener<T> listener) {
		super.removeChangeListener(listener);
		if(listeners.isEmpty()) {
			upstream.removeChangeListener(this);
		}
	}

	@Override public final boolean onItemAdded(T item, blob.model3.ObservableList<T> source, int index, int count) {
		// Only a single element appended at the upstream end can be appended here directly; any
		// other insert needs a full refilter to find its place.
		if (count == 1 && index == source.size() - 1) {
			if (predicate.matches(item)) add(item);
		} else {
			refilter();
		}
		return false;
	}

	@Override public final void onItemChanged(T oldValue, T newValue, blob.model3.ObservableList<T> source, int index) {
		if (predicate.matches(newValue)) {
			// Matching goes by equals and the first occurrence; an element that starts to match is
			// appended at the end, not at its upstream position.
			int i = indexOf(oldValue);
			if (i != -1) {
				set(i, newValue);
			} else {
				add(newValue);
			}
		} else {
			if (contains(oldValue)) {
				remove(oldValue);
			}
		}
	}

	@Override public final void onItemRemoved(T oldValue, blob.model3.ObservableList<T> source, int index, int count) {
		if (count == 1) {
			remove(oldValue);
		} else {
			refilter();
		}
	}
}
