/*
 * Holds two background values, bgA and bgB, and a selection value of type T, all set by the single
 * constructor in that order.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * Two background colors and a selection color.
 */
public final class SelectionPalette<T>
{
    @FieldInfo (label = "bgA")
    public T bgA;
    @FieldInfo (label = "bgB")
    public T bgB;
    @FieldInfo (label = "selection")
    public T selection;

    public SelectionPalette (T bgA, T bgB, T selection)
    {
        this.bgA = bgA;
        this.bgB = bgB;
        this.selection = selection;
    }
}
