package blob.grid;

/**
 * Receives row events; index -1 stands for the header row.
 */
public interface RowListener<T> {
	public default void rowRemoved(int index, T object) { onItemSelected(index, object); }

	public default void cellClicked(int row, int column, T object) { onItemEvent(row, column, object); }

	public default void rowAdded(int index, T object) { onItemClick(index, object); }

	/**
	 * The same events under the names the controller and layout pages implement: a long click
	 * (rowAdded), a cell click (cellClicked) and a row click (rowRemoved). Each does nothing unless
	 * overridden.
	 */
	default void onItemClick(int index, T object) {}

	default void onItemEvent(int index, int column, T object) {}

	default void onItemSelected(int index, T object) {}
}
