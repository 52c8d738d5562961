/*
 * Keeps a colour in one int, red in the low byte up to alpha in the high byte, and converts to and
 * from other byte orders. Factories make new instances, but the with methods change a channel in
 * place and return the same object, so copy() is needed before editing a colour another holder
 * shares.
 */
package blob.color;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import blob.devson.annotation.FieldInfo;

public final class Color2 {
    @FieldInfo(label = "abgr")
    public int packed;

    public static Color2 ofRgb(int r, int g, int b) {
        final var c = new Color2();
        c.setRgb(r, g, b);
        return c;
    }

    public static Color2 ofArgb(int a, int r, int g, int b) {
        final var c = new Color2();
        c.setArgb(a, r, g, b);
        return c;
    }

    /**
     * Stores the int unchanged, so it must already use this class's layout whatever the parameter
     * name says.
     */
    public static Color2 ofInt(int packedArgb) {
        final var c = new Color2();
        c.packed = packedArgb;
        return c;
    }

    /**
     * Moves the third byte to the low byte and the low byte to the third, keeps green, and forces
     * alpha to 0xFF; for example 0x00112233 becomes 0xFF332211.
     */
    public static Color2 fromAbgrOpaque(int abgr) {
        final var c = new Color2();
        c.packed = 0xFF000000 | ((abgr >> 16) & 0xFF) | (abgr & 0xFF00) | ((abgr & 0xFF) << 16);
        return c;
    }

    /**
     * Reverses all four bytes, so 0x11223344 becomes 0x44332211.
     */
    public static Color2 swapBytes(int packedArgb) {
        final var c = new Color2();
        c.packed = packedArgb >>> 24 | ((packedArgb >> 8) & 0xFF00) | ((packedArgb >> 8) & 0xFF) << 16 | ((packedArgb & 0xFF) << 24);
        return c;
    }

    public static Color2 swapRedBlue(int packedArgb) {
        final var c = new Color2();
        c.packed = (packedArgb & 0xFF000000) | (packedArgb >> 16 & 0xFF) | (packedArgb & 0xFF00) | ((packedArgb & 0xFF)) << 16;
        return c;
    }


    /**
     * Weights each channel, then takes the Euclidean length; white gives about 170.5, not 255, and
     * alpha is ignored.
     */
    public final double perceivedBrightness() {
        return sqrt(pow(0.299 * red(), 2) + pow(0.587 * green(), 2) + pow(0.114 * blue(), 2));
    }

    public final int red() {
        return packed & 0xFF;
    }

    public final int green() {
        return (packed >> 8) & 0xFF;
    }

    public final int blue() {
        return (packed >> 16) & 0xFF;
    }

    public final float redFraction() {
        return red() / 255f;
    }

    public final float greenFraction() {
        return green() / 255f;
    }

    public final float blueFraction() {
        return blue() / 255f;
    }

    public final float alphaFraction() {
        return (packed >>> 24) / 255f;
    }

    /**
     * Mutates this instance and returns it for chaining; only the low 8 bits of the argument are
     * kept.
     */
    public final Color2 withRed(int r) {
        packed = packed & 0xFFFFFF00 | (r & 0xFF);
        return this;
    }

    public final Color2 withGreen(int g) {
        packed = packed & 0xFFFF00FF | (g & 0xFF) << 8;
        return this;
    }

    public final Color2 withBlue(int b) {
        packed = packed & 0xFF00FFFF | (b & 0xFF) << 16;
        return this;
    }

    /**
     * The argument is not masked, but the shift by 24 drops everything above its low 8 bits.
     */
    public final Color2 withAlpha(int alpha) {
        packed = packed & 0x00FFFFFF | alpha << 24;
        return this;
    }

    public final Color2 copy() {
        final var c = new Color2();
        c.packed = packed;
        return c;
    }

    /**
     * Components are not masked, so each must be in 0..255 or its bits spill into the neighbouring
     * channel.
     */
    private void setArgb(int a, int r, int g, int b) {
        packed = a << 24 | b << 16 | g << 8 | r;
    }

    private void setRgb(int r, int g, int b) {
        packed = 0xFF000000 | b << 16 | g << 8 | r;
    }

    public final void copyFrom(Color2 other) {
        packed = other.packed;
    }


    /**
     * Straight-line distance in RGB space with alpha ignored; black to white is the square root of
     * 3 times 255 squared, about 441.7.
     */
    public final double distanceTo(Color2 other) {
        final var dRed = pow(other.red() - red(), 2);
        final var dGreen = pow(other.green() - green(), 2);
        final var dBlue = pow(other.blue() - blue(), 2);
        return sqrt(dRed + dGreen + dBlue);
    }

    @Override
    public final String toString() {
        return (packed >>> 24) + " " + red() + " " + green() + " " + blue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Color2)) {
            return false;
        } else if (((Color2) obj).packed == packed) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(packed);
    }

    // The names that callers use for the members above.

    public final int getAlpha() {
        return packed >>> 24;
    }
}
