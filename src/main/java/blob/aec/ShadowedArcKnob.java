/*
 * Replaces the arc knob's line with an image widget sized to the knob's diameter and rotated to
 * the knob angle; draw shows only that image, not the labels or the line.
 */
package blob.aec;

import blob.annotation.MethodOrParamMarker;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;

public class ShadowedArcKnob extends ArcKnob {
    private final Widget shadow;

    public ShadowedArcKnob(final ScreenManager screenManager, @MethodOrParamMarker final String s) {
        super(screenManager);
        this.shadow = new Widget(screenManager, s);
    }

    @Override
    public final void dispose() {
        this.shadow.dispose();
        super.dispose();
    }

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        final float n = this.knobSize * 2.0f;
        // Runs after the parent has set knobSize and center; the square spans center ± knobSize.
        this.shadow.layoutBounds(this.centerX - this.knobSize, this.centerY - this.knobSize, n, n);
    }

    @Override
    public final void draw(final BatchRenderer batchRenderer, final float n) {
        if (RenderConfig.debugEnabled) {
            this.drawSelf(batchRenderer);
        }
        if (!this.enabled) {
            return;
        }
        this.shadow.draw(batchRenderer, n);
    }

    @Override
    protected final void applyValue(final float n) {
        super.applyValue(n);
        // The rotation follows the angle ArcKnob computed, so the inverted mirroring applies too.
        this.shadow.rotation = this.angle;
    }
}
