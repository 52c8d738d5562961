package blob.lcdcolor;

/**
 * The palette of current firmware: all eight RGB codes.
 */
public final class EightColorMode extends ColorMode {

    @Override
    protected int limit(int rgbCode) {
        return rgbCode;
    }
}
