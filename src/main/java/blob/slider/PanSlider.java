package blob.slider;

import blob.screen2.ScreenManager;

/**
 * Horizontal slider for a pan position (a voice's pan in the effect layouts); the pan scale of the
 * bound model gives its range and text.
 */
public final class PanSlider extends BaseSlider {
    public PanSlider(ScreenManager context) {
        super(context, 1);
    }
}
