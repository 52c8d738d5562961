package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * Holds one color per state, regular or dim.
 */
public final class RegularDimPalette<T>
{
    /**
     * The regular color (regular state).
     */
    @FieldInfo (label = "regular")
    public T regular;

    /**
     * The dimmed color (dim state).
     */
    @FieldInfo (label = "dim")
    public T dim;

    /**
     * DON'T REMOVE THIS
     */
    public RegularDimPalette ()
    {
    }

    /**
     * Either value may be null.
     */
    public RegularDimPalette (T regular, T dim)
    {
        this.regular = regular;
        this.dim = dim;
    }
}
