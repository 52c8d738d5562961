/*
 * A slider track that also draws two thin markers, at a clamped lower and upper value, in the
 * style's min-max bar colour. setRange stores the values and, once the track is sized, repositions
 * both markers through positionKnob after the normal bounds update.
 */
package blob.slider;

import blob.renderer.BatchRenderer;
import blob.color.Colors;
import blob.rhythm.MathUtil;
import blob.geom.Rect;
import blob.screen2.ScreenManager;

public final class RangeSlider extends SliderTrack {
    protected float minValue, maxValue;
    public boolean rangeVisible = false;
    private final Rect minBounds = new Rect();
    private final Rect maxBounds = new Rect();
    private float rangeColor;

    public RangeSlider(ScreenManager context) {
        super(context);
    }

    @Override public final void onText(String text) {
        super.onText(text);
        // The colour comes from the enabled colour set, read after super.onText has refilled it.
        rangeColor = Colors.pack(onColors.style.getFirstItem("min-max-bar-color"));
    }

    public final void setRange(float lo, float hi) {
        // For example, lo -0.2 and hi 1.3 become 0 and 1.
        minValue = MathUtil.clamp01(lo);
        maxValue = MathUtil.clamp01(hi);
        rangeVisible = true;
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override public final void onBoundsChanged() {
        // The markers are placed after super sets the track bounds they depend on.
        super.onBoundsChanged();
        positionKnob(minValue, minBounds);
        positionKnob(maxValue, maxBounds);
    }

    @Override public final void draw(BatchRenderer batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (rangeVisible) {
            batch.a(rangeColor);
            batch.a(pixelRegion, minBounds.x, minBounds.y, minBounds.width, minBounds.height);
            batch.a(pixelRegion, maxBounds.x, maxBounds.y, maxBounds.width, maxBounds.height);
        }
    }
}
