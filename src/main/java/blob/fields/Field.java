package blob.fields;

/**
 * A field of labelled cells in rows and columns that a view lays out as a grid; in an editable
 * field the cells' labels can be changed.
 */
public abstract class Field {

    /** Whether the cells' labels can be changed. */
    public boolean editable;

    public abstract int getRowCount();

    public abstract int getColumnCount();

    /** The label of the cell, or null where the cell is empty. */
    public abstract String getLabel(int row, int column);

    /** Sets the cell's label; does nothing unless the field is editable. */
    public final void setLabel(int row, int column, String label) {
        if (editable) {
            writeLabel(row, column, label);
        }
    }

    protected abstract void writeLabel(int row, int column, String label);
}
