package blob.model3;


public interface ListChangeListener<T> {
	/**
	 * Passes the item, the list, its position and a size with each change.
	 */
	boolean onItemAdded(T t, ObservableList<T> list, int index, int size);
	void onItemChanged(T old, T t, ObservableList<T> list, int index);
	void onItemRemoved(T t, ObservableList<T> list, int index, int size);
	default void onRangeChanged(ObservableList<T> list, int from, int size) {

	}
}
