package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * For components having just a border color.
 */
@Deprecated
public final class BorderPalette<T>
{
    @FieldInfo (label = "border")
    public T border;

    /**
     * DON'T REMOVE THIS
     */
    public BorderPalette ()
    {
    }

    /**
     * The border may be null.
     */
    public BorderPalette (T border)
    {
        this.border = border;
    }
}
