/*
 * Holds on and off values of type T for red, yellow and green indicators plus a muted overlay,
 * each public field tagged with a FieldInfo label equal to its name.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

/**
 * The palette for on/off LED colors.
 */
@Deprecated
public final class LedPalette<T>
{
    @FieldInfo (label = "redOn")
    public T redOn;

    @FieldInfo (label = "redOff")
    public T redOff;

    @FieldInfo (label = "yellowOn")
    public T yellowOn;

    @FieldInfo (label = "yellowOff")
    public T yellowOff;

    @FieldInfo (label = "greenOn")
    public T greenOn;

    @FieldInfo (label = "greenOff")
    public T greenOff;

    /**
     * Deprecated on its own, yet still assigned by the only constructor.
     */
    @Deprecated
    @FieldInfo (label = "mutedOverlay")
    public T mutedOverlay;

    /**
     * The only constructor takes all seven values in declaration order; there is no no-argument
     * constructor.
     */
    public LedPalette (T redOn, T redOff, T yellowOn, T yellowOff, T greenOn, T greenOff, T mutedOverlay)
    {
        this.redOn = redOn;
        this.redOff = redOff;
        this.yellowOn = yellowOn;
        this.yellowOff = yellowOff;
        this.greenOn = greenOn;
        this.greenOff = greenOff;
        this.mutedOverlay = mutedOverlay;
    }
}
