/*
 * Supplies a column's comparator, which GridTable uses when sorting rows.
 */
package blob.model;

import java.util.Comparator;

public interface ComparatorProvider<P> {
	public Comparator<P> getComparator(int column, boolean ascending);
}
