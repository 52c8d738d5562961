package blob.popup;

import blob.screen2.ScreenManager;
import blob.text.MultilineLabel;
import blob.ui.Metrics;

public final class LabelPopup extends AbstractPopup {
    private final MultilineLabel label;

    public LabelPopup(ScreenManager ac, String title, String text) {
        super(ac);

        setTitle(title);

        this.label = new MultilineLabel(ac, text);
        addChild(this.label);
    }

    @Override public final float contentWidthFor(float h) {
        // Never wider than six blocks, so long text wraps rather than filling a wide screen.
        return Math.min(Metrics.BLOCK * 6, h * 0.9f);
    }

    @Override protected final void layoutContent(float ox, float oy, float w, float h) {
        this.label.setBounds(ox, oy, w, h);
    }
}
