package blob.selection;

/* *
 * Simple tree item with a label and associated generic data.
 */
public final class TreeItem<T> {

    public String label;
    public T data;
}
