package blob.lcdcolor;

import blob.mixer31.MixerColor;

/**
 * The palette of a surface's LCD strips: the code the device takes for a mixer colour. The codes
 * are the three RGB bits (1 red, 2 green, 4 blue), so 0 is off and 7 white; a palette with fewer
 * colours gives the nearest one it has.
 */
public abstract class ColorMode {

    /** Code of an unlit strip, also given for no colour. */
    public static final int OFF = 0;
    public static final int RED = 1;
    public static final int GREEN = 2;
    public static final int YELLOW = 3;
    public static final int BLUE = 4;
    public static final int MAGENTA = 5;
    public static final int CYAN = 6;
    public static final int WHITE = 7;

    /** The device code of the colour, or OFF for none. */
    public final int codeFor(MixerColor color) {
        if (color == null || color.placeholder)
            return OFF;
        return limit(rgbCode(color.index));
    }

    /** The code of the colour in the full eight-colour palette, by the mixer colour's index. */
    protected static int rgbCode(int colorIndex) {
        switch (colorIndex) {
            case 0: return RED;
            case 1: return GREEN;
            case 2: return BLUE;
            case 3: return WHITE;
            case 4: return YELLOW;
            case 7: return CYAN;
            case 8: return MAGENTA;       // purple
            case 9: return YELLOW;        // orange
            case 10: return MAGENTA;
            case 11: return CYAN;         // teal
            case 12: return WHITE;        // gray
            default: return OFF;          // black and unknown
        }
    }

    /** Maps a full-palette code onto the codes this palette has. */
    protected abstract int limit(int rgbCode);
}
