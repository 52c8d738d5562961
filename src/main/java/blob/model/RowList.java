package blob.model;

import blob.adapter2.DataAdapter;
import blob.model3.ListChangeListener;
import blob.model3.ListLoader;
import blob.model3.Model;

import java.util.ArrayList;

/**
 * <code>RowList</code> represents a list of row entries.
 *
 * @see RowEntry
 *
 * @param <T> the type of data stored in the list.
 */
public class RowList<T> extends ArrayList<RowEntry<T>> implements RowModel<RowEntry<T>> {

    /**
     * Adds a row to the list.
     * @param value the initial value of the row.
     * @param cells the string values to add to the corresponding columns of the row entry.
     */
    public final void addRow(T value, String... cells) {
        // Builds an entry from plain strings and appends it.
        add(buildRow(value, cells));
    }

    /**
     * Builds a {@link RowEntry} from a set of strings. These strings are then converted into
     * models for binding to the table.
     *
     * @param value the item to use for the row.
     * @param cells the values to load for each cell.
     *
     * @return the applied row.
     */
    public static <T> RowEntry<T> buildRow(T value, String... cells) {
        RowEntry<T> row = new RowEntry<>();
        row.value = value;
        // Raw array, since a generic Model<String>[] cannot be created directly.
        row.cells = new Model[cells.length];
        
        for (int i = 0; i < cells.length; ++i) {
            // Each string becomes its own model so cells can be bound separately.
            row.cells[i] = DataAdapter.ofString(cells[i]);
        }
        
        return row;
    }

    @Override
    public void dispose() {}
    
    @Override
    public final String getName() {
        return null;
    }
    
    @Override
    public final ListLoader<RowEntry<T>> getLoader() {
        return null;
    }
    
    @Override
    public void addChangeListener(ListChangeListener<RowEntry<T>> e) {}
    
    @Override
    public void removeChangeListener(ListChangeListener<RowEntry<T>> e) {}
    
    @Override
    public final Model<String>[] getCells(RowEntry<T> value) {
        return value.cells;
    }
}
