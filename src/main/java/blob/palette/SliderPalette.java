/*
 * Holds four values of type T for a slider: a dark and a bright tick line, a touch overlay and the
 * slot value.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

public final class SliderPalette<T>
{
    @FieldInfo (label = "tickLineDark")
    public T tickLineDark;

    @FieldInfo (label = "tickLineBright")
    public T tickLineBright;

    @FieldInfo (label = "touchOverlay")
    public T touchOverlay;

    @FieldInfo (label = "slotColor")
    public T slotColor;

    /**
     * Assigns the four arguments in declaration order; there is no no-argument constructor.
     */
    public SliderPalette (T tickLineDark, T tickLineBright, T touchOverlay, T slotColor)
    {
        this.tickLineDark = tickLineDark;
        this.tickLineBright = tickLineBright;
        this.touchOverlay = touchOverlay;
        this.slotColor = slotColor;
    }
}
