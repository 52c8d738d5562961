package blob.model;

import blob.model3.Model;
import blob.model3.ObservableList;

import java.util.List;

/**
 * Represents a row model for a list of data.
 *
 * @param <T> the type of the data in the row model.
 */
public interface RowModel<T> extends ObservableList<T>, List<T> {
	/**
	 * Returns one string model per column, in column order.
	 */
	public Model<String>[] getCells(T value);
	
	void dispose();
}
