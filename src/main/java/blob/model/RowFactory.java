package blob.model;

import blob.grid.Column;
import blob.grid.Table;
import blob.screen2.ScreenManager;

/**
 * Represents a factory for creating rows.
 * <p>
 * This is implemented by {@link GridTable} to bind individual rows in a grid.
 * </p>
 *
 * @param <P> the type of the data stored in the row.
 */
public interface RowFactory<P> {
    /**
     * Builds the row at an index with one cell per column.
     */
    public Table<?, P> createRow(ScreenManager screens, int index, Column[] columns);
}
