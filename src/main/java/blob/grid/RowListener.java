package blob.grid;

/**
 * Receives row events; index -1 stands for the header row.
 */
public interface RowListener<T> {
	public void rowRemoved(int index, T object);

	public void cellClicked(int row, int column, T object);

	public void rowAdded(int index, T object);
}
