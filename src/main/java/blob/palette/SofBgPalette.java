/*
 * Holds a background, a sofBg value and an active border of type T, with a no-argument constructor
 * beside the full one.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

public final class SofBgPalette<T>
{
    @FieldInfo (label = "bg")
    public T background;

    @FieldInfo (label = "sofBg")
    public T sofBg;

    @FieldInfo (label = "activeBorder")
    public T activeBorder;

    /**
     * DON'T REMOVE THIS
     */
    public SofBgPalette ()
    {
    }

    /**
     * The arguments map one to one onto the fields in declaration order.
     */
    public SofBgPalette (T background, T sofBg, T activeBorder)
    {
        this.background = background;
        this.sofBg = sofBg;
        this.activeBorder = activeBorder;

    }
}
