package blob.faders;

import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;

/**
 * Vertical fader for one float parameter (a level, a frequency, a headamp gain); the scale of the
 * bound model gives its range and text.
 */
public final class Fader extends BaseSlider {
    public Fader(ScreenManager context) {
        // Direction 0 is the vertical slider.
        super(context, 0);
    }

    /** Follows the model; a null model hides the fader. */
    public final void bind(Model<Float> value) {
        attachSource(value);
    }
}
