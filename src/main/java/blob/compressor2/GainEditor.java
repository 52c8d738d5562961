/*
 * A slider that, on every draw, reads gainControl and shows its complement. For example, a gain of
 * 0.25 is drawn as 0.75. gainControl must be set before the first draw.
 */
package blob.compressor2;

import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.ui.Metrics;

public final class GainEditor extends BaseSlider {

    public FloatProperty gainControl;

    public GainEditor(ScreenManager screen) {
        super(screen);
        position.y = Metrics.defaultY;
    }

    @Override
    public final void draw(BatchRenderer batch, float alpha) {
        float v = gainControl.getValue();
        setValue(1 - v);
        super.draw(batch, alpha);
    }

}
