package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * For components having bg color and a border color.
 */
@Deprecated
public class BasicPalette<T>
{
    /**
     * The labels, not the field names, are the keys used in stored data.
     */
    @FieldInfo (label = "bg")
    public T background;
    @FieldInfo (label = "border")
    public T border;

    /**
     * DON'T REMOVE THIS
     */
    public BasicPalette ()
    {
    }

    /**
     * Either color may be null.
     */
    public BasicPalette (T background, T border)
    {
        this.background = background;
        this.border = border;
    }
}
