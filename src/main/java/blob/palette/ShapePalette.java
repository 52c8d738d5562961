/*
 * Groups five values of type T for drawing shapes: a border, a fill, the border of filled shapes,
 * a default line and text.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * A superset palette for shapes.
 */
public final class ShapePalette<T>
{
    @FieldInfo (label = "border")
    public T border;
    @FieldInfo (label = "fillBorder")
    public T fillBorder;
    @FieldInfo (label = "fill")
    public T fill;
    @FieldInfo (label = "defaultLine")
    public T defaultLine;
    @FieldInfo (label = "text")
    public T text;

    /**
     * Takes fill before fillBorder, unlike the field order, so the second argument is the fill.
     */
    public ShapePalette (T border, T fill, T fillBorder, T defaultLine, T text)
    {
        this.border = border;
        this.fill = fill;
        this.fillBorder = fillBorder;
        this.defaultLine = defaultLine;
        this.text = text;
    }
}
