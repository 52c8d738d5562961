package blob.model;

/**
 * Represents a highlighting strategy for a particular {@link GridTable}.
 * <p>
 * This can be used to bind a particular row in the table. Which will change its enabled state and highlight
 * different rows.
 * </p>
 *
 * @param <T> the type of the data stored in the row to highlight
 */
public interface Highlighter<T> {
    /**
     * Returns true when this row should be shown as selected for the given index.
     */
    boolean highlight(T row, int selectedIndex);
}
