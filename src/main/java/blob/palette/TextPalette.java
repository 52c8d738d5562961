/*
 * Adds a text value to the inherited background and border.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

public final class TextPalette<T> extends BasicPalette<T>
{
    /**
     * Text color.
     */
    @FieldInfo (label = "text")
    public T text;

    /**
     * DON'T REMOVE THIS
     */
    public TextPalette ()
    {
    }

    public TextPalette (T background, T text)
    {
        // Leaves border null by passing null as the third argument.
        this (background, text, null);
    }

    /**
     * Sets the inherited fields directly, after the implicit no-argument BasicPalette constructor
     * has run.
     */
    public TextPalette (T background, T text, T border)
    {
        this.background = background;
        this.text = text;
        this.border = border;
    }
}
