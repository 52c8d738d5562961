/*
 * Square indicator, 15 icon sizes on a side, whose state follows a blink timer: applyStyle points
 * the timer at a float model, setBlink passes each blink phase to updateState, and dispose resets
 * the timer.
 */
package blob.fx2;

import blob.fader2.BlinkTarget;
import blob.fader2.BlinkTimer;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget.Indicator;

public final class FaderView extends Indicator implements BlinkTarget {

    private final BlinkTimer blinkTimer = new BlinkTimer();

    public FaderView(ScreenManager sm) {
        super(sm, "");
        setPreferredSize(Metrics.iconSize * 15.0f, Metrics.iconSize * 15.0f);

        blinkTimer.target = this;
    }

    public final void applyStyle(Model<Float> param) {
        blinkTimer.bindSource(param);
    }

    @Override
    public final void dispose() {
        super.dispose();
        blinkTimer.reset();
    }

    @Override
    public final void setBlink(boolean v) {
        updateState(v);
    }

}
