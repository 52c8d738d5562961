package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * The palette for components with a background and an active color.
 */
public final class ActivePalette<T>
{
    @FieldInfo (label = "bg")
    public T background;

    @FieldInfo (label = "active")
    public T active;

    /**
     * Takes the arguments in field order.
     */
    public ActivePalette (T bg, T active)
    {
        background = bg;
        this.active = active;
    }
}
