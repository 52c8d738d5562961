/*
 * Styles start three past the 0x8000 base: ch 0 gives 0x8003, and ch 5 gives 0x8008.
 */
package blob.surface4;

import blob.text2.TextStyle;

public final class ShiftedParams extends TextStyle {

    public ShiftedParams(TextStyle layout) {
        super(layout);
    }

    @Override
    public final int getStyleOffset(int ch)
    { return (ch + 0x8003); }

    @Override
    public final int getStyleBase()
    { return 0x8000; }
}
