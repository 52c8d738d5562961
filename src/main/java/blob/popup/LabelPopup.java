/*
 * Popup whose content is a single text label filling the content area.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.ui.Metrics;

public final class LabelPopup extends AbstractPopup {
    private final Label label;

    public LabelPopup(ScreenManager ac, String title, String text) {
        super(ac);

        setTitle(title);

        this.label = new Label(ac, text);
        addChild(this.label);
    }

    @Override public final float contentWidthFor(float h) {
        // Uses 90% of the offered width, capped at six blocks; for example, h 400 gives 360 unless
        // six blocks is smaller.
        return Math.min(Metrics.BLOCK * 6, h * 0.9f);
    }

    @Override protected final void layoutContent(float ox, float oy, float w, float h) {
        this.label.layout(ox, oy, w, h);
    }
}
