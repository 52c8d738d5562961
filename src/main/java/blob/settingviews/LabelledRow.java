/*
 * Divider with a title label drawn over it, positioned at the header height.
 */
package blob.settingviews;

import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.Divider;
import blob.widget2.Label;

public final class LabelledRow extends Divider {
    private final Label label;

    public LabelledRow(ScreenManager context, String title) {
        super(context);
        this.label = new Label(context, title, 1, 1);
        this.position.y = Metrics.headerHeight;
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        // Places rect so its far edge meets originY + boundsHeight, with its height scaled by
        // density.
        rect.y = originY + boundsHeight - rect.height * Metrics.density;
        label.layout(rect.x, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        // A disabled row draws neither the divider nor the label.
        if (!enabled) {
            return;
        }

        super.draw(batch, parentAlpha);
        label.draw(batch, parentAlpha);
    }
}
