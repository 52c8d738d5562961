package blob.grid;

/**
 * Represents the state of how a particular grid table is sorted.
 */
public final class SortKey {
	/**
	 * Column -1 means the table is unsorted.
	 */
	public final int sortColumn;
	public final boolean ascending;

	public SortKey(int sortColumn, boolean ascending) {
		this.sortColumn = sortColumn;
		this.ascending = ascending;
	}
}
