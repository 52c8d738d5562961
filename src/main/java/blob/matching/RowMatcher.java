package blob.matching;

/**
 * Tells whether a list row stands for the selected index, so that a list can find the row of
 * the current selection.
 */
public interface RowMatcher<P> {
	boolean matches(P row, int index);
}
