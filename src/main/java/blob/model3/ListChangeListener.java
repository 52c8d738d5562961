package blob.model3;


public interface ListChangeListener<T> {
	/**
	 * Passes the item, the list, its position and a size with each change. A listener implements
	 * each of the three under one of its names (onItemAdded, onInserted or matchItem; onItemChanged,
	 * onChanged or onReplaced; onItemRemoved or onRemoved); the others call it.
	 */
	default boolean onItemAdded(T t, ObservableList<T> list, int index, int size) {
		return onInserted(t, list, index, size);
	}
	default void onItemChanged(T old, T t, ObservableList<T> list, int index) {
		onChanged(old, t, list, index);
	}
	default void onItemRemoved(T t, ObservableList<T> list, int index, int size) {
		onRemoved(t, list, index, size);
	}
	default void onRangeChanged(ObservableList<T> list, int from, int size) {

	}

	default boolean onInserted(T t, ObservableList<T> list, int index, int size) {
		return matchItem(t, list, index, size);
	}
	default boolean matchItem(T t, ObservableList<T> list, int index, int size) {
		return onItemAdded(t, list, index, size);
	}
	default void onChanged(T old, T t, ObservableList<T> list, int index) {
		onReplaced(old, t, list, index);
	}
	default void onReplaced(T old, T t, ObservableList<T> list, int index) {
		onItemChanged(old, t, list, index);
	}
	default void onRemoved(T t, ObservableList<T> list, int index, int size) {
		onItemRemoved(t, list, index, size);
	}
}
