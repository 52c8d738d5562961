/*
 * Static helpers that pack colours into float bits for drawing, parse colour text and deep-copy
 * colour arrays.
 */
package blob.color;

public final class Colors {
    public static float packToFloat(final Color2 color) {
        if (color == null) {
            return 0.0f;
        }
        // Clearing bit 24 keeps the exponent from being all ones, so the result is never NaN.
        return Float.intBitsToFloat(color.packed & 0xfeffffff);
    }

    /**
     * Reverses the four bytes, the same reordering as Color2.swapBytes but on a bare int.
     */
    public static int reverseByteOrder(int value) {
        return (value & 0xff) << 24 | ((value >> 8) & 0xff) << 16 |
                ((value >> 16) & 0xff) << 8 | (value >>> 24);
    }

    /**
     * Packs a style colour into the float colour bits the batch draws with; a missing colour
     * packs to 0.
     */
    public static float pack(final blob.graphics.Color2 color) {
        return color == null ? 0.0f : color.toFloatBits();
    }

    /**
     * Alpha is forced to full before the mask clears bit 24, so rgbToFloat(255, 0, 0) gives the
     * bits 0xFE0000FF.
     */
    public static float rgbToFloat(final int r, final int g, final int b) {
        return Float.intBitsToFloat((0xFF000000 | b << 16 | g << 8 | r) & 0xfeffffff);
    }

    public static float argbToFloat(final int r, final int g, final int b, final int a) {
        return Float.intBitsToFloat((a << 24 | b << 16 | g << 8 | r) & 0xfeffffff);
    }

    /**
     * Expects "r,g,b" or "r,g,b,a" without spaces, since Integer.parseInt throws
     * NumberFormatException on " 2"; fewer than three parts give opaque black and parts after the
     * fourth are ignored.
     */
    public static float parseColor(final String text) {
        int r, g, b, a = 255;
        String[] parts = text.split(",");
        if (parts.length < 3) {
            return argbToFloat(0, 0, 0, 0xFF);
        }
        r = Integer.parseInt(parts[0]);
        g = Integer.parseInt(parts[1]);
        b = Integer.parseInt(parts[2]);
        if (parts.length > 3) {
            a = Integer.parseInt(parts[3]);
        }
        return Colors.argbToFloat(r, g, b, a);
    }

    /**
     * Copies each element, so a null entry throws NullPointerException.
     */
    public static Color2[] copyAll(final Color2[] colors) {
        final var copy = new Color2[colors.length];
        for (int i = 0; i < colors.length; ++i) {
            copy[i] = colors[i].copy();
        }
        return copy;
    }
}
