/*
 * Clickable swatch that hides its button text and instead draws a DataWidget level, set through
 * setBrightness, inside a margin. The margin is a tenth of the shorter side: a 100 by 60 swatch
 * gets 6 on each side, which leaves 88 by 48, and the widget asks for 80 by 48 aligned within
 * that. draw skips both the button and the widget while enabled is false, and setSelected passes
 * the selection to updateEnabled.
 */
package blob.coloredit;

import blob.buttons.ActionButton;
import blob.levelwidgets.DataWidget;
import blob.abs.AlignedLayout;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

public final class ColorSwatch extends ActionButton {
    private final DataWidget colorWheel;

    public ColorSwatch(ScreenManager context, int index) {
        super(context, "", index);
        colorWheel = new DataWidget(screenMgr);
        label.setVisible(false);
    }

    public final void setBrightness(float brightness) {
        colorWheel.setLevel(brightness);
    }

    /** Shows the swatch as the selected one, in the button's enabled look. */
    public final void setSelected(boolean selected) {
        updateEnabled(selected);
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
        float p = Math.min(boundsWidth, boundsHeight) * 0.1f;
        colorWheel.setPreferredSize(boundsWidth * 0.8f, boundsHeight * 0.8f);

        AlignedLayout inner = new AlignedLayout(colorWheel);
        inner.build().layout(originX + p, originY + p, boundsWidth - p * 2, boundsHeight - p * 2);
    }

    @Override
    public final void draw(BatchRenderer batch, float dt) {
        if (!enabled) return;
        super.draw(batch, dt);
        colorWheel.draw(batch, dt);
    }
}
