/*
 * Draws a slider as one shader-coloured quad: draw writes the size, colours, progress, fade and
 * offset into the batch's per-glyph data and then adds four vertices. Two SliderColors sets, on
 * and off, are loaded from style records keyed by text, and setEnabled picks which one draw uses.
 * A track built from another track shares its colour sets, so later style loads reach both.
 * onBoundsChanged insets the bounds slightly, and positionKnob turns a 0 to 1 value into a thin
 * marker rect inside them, measured in reverse from the far edge when the offset marks the track
 * as vertical.
 */
package blob.slider;

import blob.config5.UserSettings;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.batch.VertexBatch;
import blob.color.Colors;
import blob.callback.TextListener;
import blob.dnscache.RecordCache;
import blob.geom.Rect;
import blob.render.BatchContext;
import blob.rhythm.MathUtil;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public class SliderTrack extends Actor implements TextListener {
    /**
     * The drawing area after the padding from onBoundsChanged; positionKnob measures from it.
     */
    public final Rect bounds = new Rect();
    /**
     * Always within 0 to 1 after setProgress.
     */
    protected float progress;
    protected final SliderColors onColors, offColors;
    /**
     * 0.25 for a vertical track, 0 for a horizontal one.
     */
    float offset;
    boolean switchedOn = true;
    /**
     * Points at onColors or offColors; setEnabled keeps it in step with switchedOn.
     */
    public SliderColors colors;
    /**
     * Sent to the shader unchanged; Inverted and HalfRange tie it to the progress.
     */
    public float fade = 0;

    /**
     * The batch context used to fetch the glyph data in draw; PercentSlider replaces it with the
     * glow binding.
     */
    public BatchContext style;

    public SliderTrack(ScreenManager context) {
        super(context);
        onColors = new SliderColors();
        offColors = new SliderColors();
        onText("");
        style = context.game.getCanvas().sliderBinding;
        colors = onColors;
    }

    public SliderTrack(ScreenManager context, SliderTrack base) {
        super(context);
        // Shares the base's colour sets rather than copying them, and does not run onText. The new
        // track starts enabled whatever the base's state.
        offColors = base.offColors;
        onColors = base.onColors;
        style = context.game.getCanvas().sliderBinding;
        colors = onColors;
    }

    @Override public void onText(String text) {
        RecordCache.Record record = tmpVector.styles.lookup("slider " + text);
        offColors.applyStyle(record.values);
        record = tmpVector.styles.lookup("slider enabled " + text);
        onColors.applyStyle(record.values);
        // clearBorders runs after both loads so that the user setting overrides the style's knob
        // colour.
        clearBorders();
        setEnabled(switchedOn);
    }

    /**
     * Uses the key as given and the key plus " enabled", unlike onText's prefix. It sets only the
     * main and knob colours, from the background and border colours, so the slot and tick colours
     * stay as they were.
     */
    public final void loadStyle(String text) {
        RecordCache.Values disabled = tmpVector.styles.lookup(text).values;
        RecordCache.Values enabled = tmpVector.styles.lookup(text + " enabled").values;
        offColors.color = Colors.pack(disabled.getFirstItem("background-color"));
        offColors.knobColor = Colors.pack(disabled.getFirstItem("border-color"));
        onColors.color = Colors.pack(enabled.getFirstItem("background-color"));
        onColors.knobColor = Colors.pack(enabled.getFirstItem("border-color"));
        clearBorders();
    }

    private void clearBorders() {
        // Slider style 1 in the user settings drops the knob colour in both states.
        if (UserSettings.sliderStyle == 1) {
            onColors.knobColor = 0;
            offColors.knobColor = 0;
        }
    }

    public final void setEnabled(boolean state) {
        switchedOn = state;
        colors = switchedOn ? onColors : offColors;
    }

    public void setProgress(float amount) {
        amount = MathUtil.clamp01(amount);
        progress = amount;
    }

    @Override
    public final void dispose() {

    }

    public final float getInnerWidth() {
        return bounds.width - getInsetSize() * 2;
    }

    private float getInnerHeight() {
        return bounds.height - getInsetSize() * 2;
    }

    public final float getInnerX() {
        return bounds.x + getInsetSize();
    }

    private float getInnerY() {
        return bounds.y + getInsetSize();
    }

    private float getInsetSize() {
        // The inset is half the short side scaled by min(1, 0.15 × aspect). A 200×20 track has
        // aspect 10, factor 1 and inset 10; a 20×200 track has aspect 0.1, factor 0.015 and inset
        // 0.15.
        final float ar = bounds.width / bounds.height;
        return Math.min(bounds.width, bounds.height) * 0.5f *
                Math.min(1, ar * 0.15f);
    }

    @Override public void onBoundsChanged() {
        final float border = Metrics.lineWidth;
        // Pads by 2.5% of the height, capped at three line widths. For example, a height of 40
        // with a line width of 2 gives min(1, 6) = 1.
        float pad = Math.min(boundsHeight * 0.025f, border * 3);
        bounds.set(originX + pad, originY + pad, boundsWidth - pad * 2, boundsHeight - pad * 2);
    }

    /**
     * Never claims a touch.
     */
    @Override public final boolean touchDown(float screenX, float screenY, int button) {
        return false;
    }

    @Override public final void touchDragged(float screenX, float screenY) {

    }

    @Override public final void touchUp(float screenX, float screenY, int button) {

    }

    @Override public void draw(BatchRenderer batch, float parentAlpha) {
        VertexBatch glyph = batch.glyphMetrics(style);
        // Reserves room for 4 vertices and 6 indices, the single quad this call adds.
        batch.checkCapacity(4, 6);
        float x = bounds.x, y = bounds.y;
        float width = bounds.width, height = bounds.height;
        glyph.colorData[0] = width;
        glyph.colorData[1] = height;
        glyph.colorData[2] = colors.slotColor;
        glyph.colorData[3] = colors.color;

        glyph.extraData[0] = colors.knobColor;
        glyph.extraData[1] = progress;
        glyph.extraData[2] = fade;
        glyph.extraData[3] = offset;
        float alpha = com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch.ticker.next();
        glyph.addIndices(com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch.QUAD_INDICES);
        // Corners go (x,y), (x,y+h), (x+w,y+h), (x+w,y). The fifth argument is 0 on the y edge and
        // 1 on the y+height edge; the sixth is 1 on the x edge and 0 on the far edge.
        glyph.addVertex(x, y, alpha,
                        0, 0,
                        1);
        glyph.addVertex(x, y + height, alpha,
                        0, 1,
                        1);
        glyph.addVertex(x + width, y + height, alpha,
                        0, 1,
                        0);
        glyph.addVertex(x + width, y, alpha,
                        0, 0,
                        0);
    }

    public final void positionKnob(float value, Rect out) {
        float width = Metrics.lineWidth * 2;
        // A vertical marker spans the full width, and value 1 lands at the inner y edge. For
        // example, inner y 10, inner height 100 and value 0.25 give a centre at 10 + 75 = 85.
        // Horizontally, value 0.5 with inner x 10 and inner width 100 centres at 60. The marker is
        // two line widths thick.
        if (offset == 0.25f) {
            out.x = bounds.x;
            out.y = getInnerY() + (1 - value) * getInnerHeight() - width * 0.5f;
            out.width = bounds.width;
            out.height = width;
        } else {
            out.x = getInnerX() + value * getInnerWidth() - width * 0.5f;
            out.y = bounds.y;
            out.width = width;
            out.height = bounds.height;
        }
    }

    public static final class Inverted extends SliderTrack {
        public Inverted(ScreenManager context, SliderTrack base) {
            super(context, base);
        }

        @Override public final void setProgress(float amount) {
            super.setProgress(amount);
            // Fade runs opposite to the progress: 0.3 gives a fade of 0.7, computed from the
            // unclamped amount.
            fade = 1.0f - amount;
        }
    }

    public static final class HalfRange extends SliderTrack {
        public HalfRange(ScreenManager context, SliderTrack base) {
            super(context, base);
        }

        @Override public final void setProgress(float amount) {
            // Maps 0 to 1 onto 0.5 to 1. For example, 0.4 becomes 0.7, with a fade of 0.3.
            amount = 0.5f + amount * 0.5f;
            super.setProgress(amount);
            fade = 1.0f - amount;
        }
    }
}
