package blob.filters;

import blob.graph.CurveSlider;
import blob.screen2.ScreenManager;

/**
 * The high-pass graph of the mixer7 consoles (mixer7.MixerModule.createHighPass): the curve
 * slider that the module registry gives every console's high-pass filter.
 */
public final class PitchFilter extends CurveSlider {

    public PitchFilter(ScreenManager screenManager, boolean enabled) {
        super(screenManager, enabled);
    }
}
