package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * Has no no-argument constructor, unlike StatePalette, which has the same fields.
 */
public final class MenuStatePalette<T>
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

    public MenuStatePalette (TextPalette<T> defaultState, TextPalette<T> activeState)
    {
        this.defaultState = defaultState;
        this.activeState = activeState;
    }
}
