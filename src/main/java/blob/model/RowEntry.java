package blob.model;

import blob.model3.Model;

/**
 * Represents a row item held in a {@link GridTable GridTable} or other
 * data-driven rows. */
public final class RowEntry<T> {
	/**
	 * Item shown by the row; cells hold one model per column.
	 */
	public T value;
	public Model<String>[] cells;
}
