/*
 * Draws the value as one square quad: knob size, the current fraction and the style colors go into
 * the vertex batch as per-draw data, then four corners with texture coordinates. How the bar looks
 * is left to the batch bound from the canvas. Its enabled flag can follow a boolean model.
 */
package blob.aec;

import blob.screen2.ScreenManager;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.batch.VertexBatch;

import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;

public final class BarSlider extends BaseKnob {
    public BarSlider(final ScreenManager screenManager) {
        super(screenManager);
        this.setStyle("");
    }

    /**
     * A disabled slider is not drawn and takes no touches.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Shows the slider while the switch holds true and follows its changes (a send level that only
     * counts while its send is on); a null switch leaves the slider shown.
     */
    public final void bind(final Model<Boolean> enabledSwitch) {
        if (enabledSwitch == null) {
            this.setEnabled(true);
            return;
        }
        enabledSwitch.addListener((value, source) -> this.setEnabled(Boolean.TRUE.equals(value)));
        this.setEnabled(Boolean.TRUE.equals(enabledSwitch.getValue()));
    }

    public final void setModel(final Model<Float> model) {
        this.attachSource(model);
    }

    @Override
    public final void onBoundsChanged() {
        // The base computes center, margin and label positions before the shown value is
        // refreshed.
        super.onBoundsChanged();
        // A null binding resets the bar to 0; otherwise the model's current value is re-read and
        // mapped through the range.
        if (this.valueBinding == null) {
            this.applyValue(0.0f);
            return;
        }
        this.onValueChanged(this.valueBinding.getValue(), null);
    }

    @Override
    public final void draw(final BatchRenderer batchRenderer, final float n) {
        if (!this.enabled) {
            return;
        }
        final float x;
        // The square's side is the smaller bound, centered: for 200x50 bounds the side is 50 and
        // its left edge sits at originX + 100 - 25.
        final float n2 = x = Math.min(this.boundsWidth, this.boundsHeight);
        final float originX = this.originX + this.boundsWidth * 0.5f - x * 0.5f;
        final float originY;
        final float n3 = originY = this.originY + this.boundsHeight * 0.5f - n2 * 0.5f;
        // knobBinding picks the batch; the capacity check is called with 4 and 6 before the four
        // vertices below are added.
        final VertexBatch glyphMetrics = batchRenderer.glyphMetrics(this.screenMgr.game.getCanvas().knobBinding);
        batchRenderer.checkCapacity(4, 6);
        // Per-draw data: width, height, fraction and slot color here, then border, primary and
        // secondary colors in extraData.
        glyphMetrics.colorData[0] = x;
        glyphMetrics.colorData[1] = n2;
        glyphMetrics.colorData[2] = this.value;
        glyphMetrics.colorData[3] = this.colors.slotColor;
        glyphMetrics.extraData[0] = this.colors.borderColor;
        glyphMetrics.extraData[1] = this.colors.primaryColor;
        glyphMetrics.extraData[2] = this.colors.secondaryColor;
        final float fillColor = this.colors.fillColor;
        // Each quad's four vertices share the next ticker value.
        final float tint = LayerPolygonSpriteBatch.ticker.next();
        glyphMetrics.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
        glyphMetrics.addVertex(originX, originY, tint, fillColor, 0.0f, 1.0f);
        glyphMetrics.addVertex(originX, n3 + n2, tint, fillColor, 1.0f, 1.0f);
        glyphMetrics.addVertex(originX + x, n3 + n2, tint, fillColor, 1.0f, 0.0f);
        glyphMetrics.addVertex(originX + x, n3, tint, fillColor, 0.0f, 0.0f);
        this.titleLabel.draw(batchRenderer, n);
        this.valueLabel.draw(batchRenderer, n);
    }
}
