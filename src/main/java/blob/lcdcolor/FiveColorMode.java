package blob.lcdcolor;

/**
 * The palette of firmware up to 1.25: off, red, green, yellow and blue. Magenta shows as red, cyan
 * as blue and white as yellow.
 */
public final class FiveColorMode extends ColorMode {

    @Override
    protected int limit(int rgbCode) {
        switch (rgbCode) {
            case MAGENTA: return RED;
            case CYAN: return BLUE;
            case WHITE: return YELLOW;
            default: return rgbCode;
        }
    }
}
