package blob.layout;

/**
 * Stacks its children in one column.
 */
public final class ListBuilder extends GridLayout {
    public ListBuilder(int align, float spacing) {
        super(1, spacing);
        this.align = align;
    }
}
