/*
 * Draws a value widget through a SliderTrack, which it replaces whenever the style changes, and
 * colours it from style records looked up by key text. setStyle swaps in a plain, inverted or
 * half-range track that shares the previous track's colour sets, and places the slider vertically
 * or horizontally. Layout runs from onBoundsChanged to pushValue, which lays out the track, then
 * to updateFill and setValue when a source is attached. The hidden flag locks touch handling and
 * drops value changes and scrolls.
 */
package blob.slider;

import blob.aec.ValueWidget;
import blob.annotation.MethodOrParamMarker;
import blob.renderer.BatchRenderer;
import blob.color.Colors;
import blob.callback.TextListener;
import blob.dnscache.RecordCache;
import blob.geom.Rect;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

public class BaseSlider extends ValueWidget implements TextListener {
    /**
     * True when the direction last passed to setStyle was 0.
     */
    protected boolean vertical;
    protected SliderTrack bar = new SliderTrack(screenMgr);
    protected Rect bounds = new Rect();
    /**
     * When true, draw fills the marker rect that updateFill positions, using brightColor.
     */
    public boolean visible = false;
    private boolean highlighted = false;
    /**
     * If set this will intercept and cancel events in the Actor methods.
     */
    private boolean hidden = false;
    protected float brightColor;
    protected final float trackSize;
    /**
     * Starts at -1 so that the first setStyle call always differs from it and builds a fresh
     * track.
     */
    protected int style = -1;
    public LongClickListener listener;

    public BaseSlider(ScreenManager context) {
        // Direction 1 gives the horizontal layout.
        this(context, 1);
    }

    public BaseSlider(ScreenManager context, @Direction int direction) {
        super(context);
        trackSize = valueLabel.displaySize;
        titleLabel.setVisible(false);
        valueLabel.setVisible(false);
        setStyle(0, direction);
        // Runs onText once so that the track's colour sets and brightColor are filled before the
        // first draw.
        onText("");
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        touchHandler.locked = hidden;
    }

    public final float getBrightColor() {
        return brightColor;
    }

    /** The track size read from the value label when the slider was built. */
    public final float getTrackSize() {
        return trackSize;
    }

    /**
     * Returns the widget's current value, not a size.
     */
    public final float getThickness() {
        return value;
    }

    public final boolean isEnabled() {
        return bar.switchedOn;
    }

    public final void setEnabled(boolean enabled) {
        bar.setEnabled(enabled);
        // Re-reads brightColor from the style of whichever colour set the track now uses.
        applyStyle(bar.colors.style);
    }

    public final void resetColors() {
        bar.onColors.knobColor = Colors.argbToFloat(0, 0, 0, 0);
        bar.offColors.knobColor = Colors.argbToFloat(0, 0, 0, 0);
    }

    @Override public void onText(String text) {
        bar.onText(text);
        applyStyle(bar.colors.style);
    }

    public final void loadStyle(String text) {
        bar.loadStyle(text);
    }

    public void applyStyle(RecordCache.Values style) {
        brightColor = Colors.pack(style.getFirstItem("tick-bright-color"));
    }

    public final void onSelected(RecordCache.Record style) {
        bar.offColors.applyStyle(style.values);
        bar.onColors.applyStyle(style.values);
    }

    @Override public final void onStateChanged() {
        // Ignore state changes.
    }

    @MethodOrParamMarker
    public void setStyle(@MethodOrParamMarker @Style int newStyle,
    @MethodOrParamMarker @Direction int direction) {
        // The track is rebuilt only when the style changes: style 3 gives an inverted track, 2 a
        // half-range one, and any other value a plain one. Each new track reuses the old track's
        // colour sets.
        if (newStyle != style) {
            style = newStyle;
            if (newStyle == 3) {
                bar = new SliderTrack.Inverted(screenMgr, bar);
            } else if (newStyle == 2) {
                bar = new SliderTrack.HalfRange(screenMgr, bar);
            } else {
                bar = new SliderTrack(screenMgr, bar);
            }
        }
        // Direction 0 is vertical. An offset of 0.25 is the value SliderTrack.positionKnob checks
        // to lay out the marker vertically.
        vertical = direction == 0;
        if (vertical) {
            position.x = Metrics.sliderLength;
            position.y = -1;
            bar.offset = 0.25f;
        } else {
            position.x = -1;
            position.y = Metrics.sliderWidth * 0.72f;
            bar.offset = 0f;
        }
    }

    public final void setHighlighted(boolean highlight) {
        highlighted = highlight;
        if (highlight) {
            // While highlighted, the touch scale is held at 0.2. Un-highlighting re-applies the
            // current range through setRange, which sets 0.2 again after the superclass whenever
            // highlighted is still true.
            touchHandler.scale = 0.2f;
        } else if (range != null) {
            setRange(range);
        }
    }

    public final void setFilled(boolean value) {
        // Half fade when filled and none otherwise; ModeSlider uses this to mark an active mode.
        bar.fade = value ? 0.5f : 0;
    }

    /**
     * Titles are ignored here; SplitSlider overrides this method to feed its title label.
     */
    @Override public void setTitle(Model<String> value) {

    }

    @Override public final void setRange(BaseScale format) {
        super.setRange(format);
        if (highlighted) {
            touchHandler.scale = 0.2f;
        }
    }

    @Override public final float getSensitivity() {
        return 0.8f;
    }

    @Override public final void applyValue(float value) {
        bar.setProgress(value);
    }

    @Override public void onLongClick(int button) {
        // The listener runs only when handleAction accepts the long-click action.
        if (handleAction(soundSet.longClickAction)) {
            if (listener != null) {
                listener.onLongClick(button);
            }
        }
    }

    @Override public void onBoundsChanged() {
        // Lays out the track before updateFill so that the marker is placed within the track's new
        // size.
        pushValue();
        if (hasSource()) {
            updateFill();
            setValue(value);
        }
    }

    protected void pushValue() {
        bar.layout(originX, originY, boundsWidth, boundsHeight);
    }

    protected final void updateFill() {
        // Does nothing without a range or before the first layout. For example, a range value of
        // 0.5 on a horizontal track centres the marker on the track's inner midpoint.
        if (range == null || boundsWidth == 0)
            return;

        float progress = range.getValue();
        bar.positionKnob(progress, bounds);
    }

    @Override public void onValueChanged(float change) {
        // Hidden sliders ignore value changes entirely.
        if (hidden)
            return;
        super.onValueChanged(change);
    }

    @Override public final boolean onScroll(float x, float y) {
        if (hidden)
            return false;
        return super.onScroll(x, y);
    }

    @Override public void draw(BatchRenderer batch, float parentAlpha) {
        if (!enabled) return;
        bar.draw(batch, parentAlpha);
        titleLabel.draw(batch, parentAlpha);
        valueLabel.draw(batch, parentAlpha);

        // The marker is a flat rect drawn after the track and labels, so it lies over them.
        if (visible) {
            batch.a(brightColor);
            batch.a(pixelRegion, bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    public @interface Style { }

    public @interface Direction { }

    public static final class Flipped extends BaseSlider {
        public Flipped(ScreenManager context) {
            super(context);
        }

        @Override public final void layout(float x, float y, float w, float h) {
            // Treats the slider as vertical when it is taller than wide, and re-styles only when
            // that changes, before the base layout runs.
            boolean vert = h > w;
            if (vert != vertical) {
                setStyle(0, vert ? 0 : 1);
            }
            super.layout(x, y, w, h);
        }
    }
}
