/*
 * A split slider fixed to style 0 in the vertical direction.
 */
package blob.slider;

import blob.screen2.ScreenManager;

public final class FixedSplitSlider extends SplitSlider {
    public FixedSplitSlider(ScreenManager context) {
        super(context);
        setStyle(0, 0);
    }
}
