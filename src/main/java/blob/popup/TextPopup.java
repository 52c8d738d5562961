/*
 * Popup that shows a text label above a percentage slider, with a fixed content height.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.percent.PercentSlider;
import blob.abs.DockLayout;
import blob.widget2.Label;
import blob.ui.Metrics;
import java.util.Objects;

public class TextPopup extends AbstractPopup {
    protected final PercentSlider slider;
    protected final Label label;

    public TextPopup(ScreenManager ac) {
        super(ac);
        this.slider = new PercentSlider(ac);
        this.label = new Label(ac, "", 1, 2);

        addChild(slider);
        addChild(label);
    }

    public final void setText(String text) {
        // Skips the update when the text equals the current one, including when both are null.
        if(Objects.equals(text, this.label.getText())) return;

        this.label.setText(text);
    }

    @Override public final float contentWidthFor(float h) {
        return h*0.7f;
    }

    @Override protected float contentHeightFor(float h, float w) {
        // Ignores the offered space and always asks for one and a half rows.
        return Metrics.ROW_HEIGHT * 1.5f;
    }

    @Override protected void layoutContent(float ox, float oy, float w, float h) {
        final DockLayout d = new DockLayout(0);

        d.setTop(label);
        d.center = slider;

        d.layout(ox, oy, w, h);
    }

    public final void setScale(float scale) {
        this.slider.setValue(scale);
    }

    /**
     * AbstractPopup's computeBounds is private, so this public method does not replace it; it only
     * enables the slider.
     */
    public final void computeBounds() {
        this.slider.setEnabled(true);
    }
}
