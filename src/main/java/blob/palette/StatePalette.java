package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * Defines a palette for components that have 2 states.
 */
public final class StatePalette<T>
{
    /**
     * The palette of the default state.
     */
    @FieldInfo (label = "default")
    public TextPalette<T> defaultState;

    /**
     * The palette of the active state.
     */
    @FieldInfo (label = "active")
    public TextPalette<T> activeState;

    /**
     * DON'T REMOVE THIS
     */
    public StatePalette ()
    {
    }

    /**
     * Both states are kept by reference, so changing one of the passed palettes changes this
     * palette too.
     */
    public StatePalette (TextPalette<T> defaultState, TextPalette<T> activeState)
    {
        this.defaultState = defaultState;
        this.activeState = activeState;
    }
}
