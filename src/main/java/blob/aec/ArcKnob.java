/*
 * Draws a knob as one rotated line: applyValue turns the 0..1 fraction into an angle on the
 * start-plus-sweep arc, mirrored first when inverted. Each bounds change places the center by
 * anchor or side, sizes the knob, rebuilds the line mesh and moves the value label to the side
 * away from the knob. draw renders that mesh rotated about the center in strokeColor, with the
 * border box added while highlighted. Style values feed both the inherited colors and the border
 * box.
 */
package blob.aec;

import blob.ui.Metrics;
import blob.annotation.MethodOrParamMarker;
import blob.anim.Box;
import blob.shape.QuadMeshBuilder;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.color.Colors;

import com.badlogic.gdx.graphics.g2d.n;

public class ArcKnob extends BaseKnob {
    /**
     * Extra multiplier on the knob size, applied in computeSize together with the requested
     * fraction.
     */
    public float sizeFactor;
    private n knobRegion;
    /**
     * Packed color the renderer is given just before the line is drawn; starts as opaque black
     * from argb 0, 0, 0, 255.
     */
    public float strokeColor;
    /**
     * Start of the line as a fraction of knobSize from the center; the line always ends at
     * knobSize.
     */
    public float lengthRatio;
    private final Box borderRenderer;
    /**
     * Layout mode: 0 puts the knob at the bottom and the value label at the top, 1 the reverse, -1
     * drops the label margin from sizing; other values leave centerY and the value label unchanged
     * here.
     */
    public int side;
    public boolean inverted;
    /**
     * When set, the center sits at these fractions of the bounds and side no longer moves it.
     */
    private Vector2 anchor;

    public ArcKnob(final ScreenManager screenManager) {
        super(screenManager);
        this.sizeFactor = 1.0f;
        this.strokeColor = Colors.argbToFloat(0, 0, 0, 255);
        this.borderRenderer = new Box();
        this.side = 0;
        this.inverted = false;
        // Looks up the style record "knob gen".
        this.setStyle("gen");
        this.titleLabel.setVisible(false);
    }

    @Override
    protected final void applyStyle(final RecordCache.Values values) {
        super.applyStyle(values);
        this.borderRenderer.applyStyle(values);
    }

    @Override
    protected void applyValue(float value) {
        // Mirrors the fraction: with the default 136 and 270 degree arc, 0.25 becomes 0.75 and the
        // angle is 136 + 0.75 * 270 = 338.5.
        if (this.inverted) {
            value = 1.0f - value;
        }
        this.angle = this.startAngle + value * this.sweepAngle;
    }

    @Override
    public final void onValueChanged(float n) {
        // The delta is negated so that, with the mirrored angle in applyValue, a positive drag
        // still raises the drawn angle: start + (1 - (v - d)) * sweep grows with d.
        if (this.inverted) {
            n = -n;
        }
        super.onValueChanged(n);
    }

    @MethodOrParamMarker
    public final void setAngleRange(@MethodOrParamMarker final float startAngle, @MethodOrParamMarker final float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    /**
     * Only the value label takes the color; the base version, which also colors the title and
     * indicator, is not called.
     */
    @MethodOrParamMarker
    @Override
    public final void setLabelScale(final float n) {
        this.valueLabel.setColor(n);
    }

    @MethodOrParamMarker
    public final void setAnchor(@MethodOrParamMarker final float n, @MethodOrParamMarker final float n2) {
        this.anchor = new Vector2(n, n2);
    }

    @Override
    protected final float computeSize(final float n) {
        // With side -1 the whole height counts, otherwise the label margin comes off it: 100x80
        // bounds, margin 20, factor 1, n 0.5 give min(100, 60) * 0.5 = 30.
        if (this.side == -1) {
            return Math.min(this.boundsWidth, this.boundsHeight) * this.sizeFactor * n;
        }
        return Math.min(this.boundsWidth, this.boundsHeight - this.margin) * this.sizeFactor * n;
    }

    @Override
    public void onBoundsChanged() {
        this.borderRenderer.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        // margin has to be set before computeSize reads it on the next line.
        this.margin = Metrics.labelHeight;
        this.knobSize = this.computeSize(0.5f);
        if (this.anchor != null) {
            this.centerX = this.originX + this.boundsWidth * this.anchor.x;
            this.centerY = this.originY + this.boundsHeight * this.anchor.y;
        }
        else {
            this.centerX = this.originX + this.boundsWidth * 0.5f;
            if (this.side == 0) {
                // The center sits one knobSize above the bottom, so the line's full reach just
                // touches the lower edge.
                this.centerY = this.originY + this.knobSize;
            }
            if (this.side == 1) {
                this.centerY = this.originY + this.boundsHeight - this.knobSize;
            }
        }
        final float n;
        final QuadMeshBuilder build;
        (build = new QuadMeshBuilder(1)).addLine(n = this.lengthRatio * this.knobSize, 0.0f, this.knobSize, 0.0f, Math.max(this.knobSize * 0.031f, Metrics.lineWidth * 1.5f));
        this.knobRegion = build.build(this.pixelRegion);
        if (this.side == 0) {
            this.valueLabel.layout(this.originX, this.originY + this.boundsHeight - this.margin, this.boundsWidth, this.margin);
            return;
        }
        if (this.side == 1) {
            this.valueLabel.layout(this.originX, this.originY, this.boundsWidth, this.margin);
        }
    }

    @Override
    public void draw(final BatchRenderer batchRenderer, final float n) {
        if (RenderConfig.debugEnabled) {
            this.drawSelf(batchRenderer);
        }
        if (!this.enabled) {
            return;
        }
        // The border box appears only while dragging, hovered or active.
        if (this.isHighlighted()) {
            this.borderRenderer.draw(batchRenderer, this.pixelRegion);
        }
        // The color must be set before the mesh is queued so the line takes it.
        batchRenderer.a(this.strokeColor);
        batchRenderer.drawScaled(this.knobRegion, this.centerX, this.centerY, this.angle);
        super.draw(batchRenderer, n);
    }
}
