/*
 * Draws a peak meter and, over it, a full-height mute tint and a thin marker at the channel's
 * fader level. A boolean model observed by the meter itself drives the tint, and a float model
 * observed by the inner LevelListener drives the marker, so one dataChanged method never has to
 * tell their events apart. Setting either model subscribes to it and applies its current value at
 * once. dispose unsubscribes from both and clears both overlays.
 */
package blob.mixer2;

import blob.color.Colors;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Values;
import blob.ui.Metrics;

/**
 * Peak meter with mute and fader-level overlays.
 */
public final class FaderMeter extends PeakMeter implements DataListener {

    private final LevelListener levelListener;
    private boolean hasLevel;
    private float muteColor;
    private float fadeColor;
    private boolean muted;
    private Model<Float> levelProperty;
    private Model<Boolean> muteProperty;/**< channel mute state */
    private float levelOffset;

    public FaderMeter(final ScreenManager ctx, final MixerBase<?> mixer) {
        super(ctx, mixer);
        levelListener = new LevelListener();
    }

    final class LevelListener implements DataListener {
        private LevelListener() {}

        /**
         * The raw value is normalized by the model's info. A normalized 0.75 gives levelOffset
         * 0.25, which puts the marker a quarter of the height above originY; a normalized 0 hides
         * the marker.
         */
        public void updateLevel(Float level) {
            level = levelProperty.getInfo().normalize(level);
            levelOffset = 1.0f - level;
            hasLevel = level > 0;
        }

        @Override public void dataChanged(Object arg, Object src) {
            updateLevel((Float) arg);
        }
    }


    /**
     * Colors are packed into floats here so drawing only passes them to the renderer; until this
     * runs, both colors are 0.
     */
    public void applyTheme(final Values skin) {
        fadeColor = Colors.pack(skin.getFirstItem("fader-color"));
        muteColor = Colors.pack(skin.getFirstItem("mute-overlay-color"));
    }

    public void setMuteProperty(final Model<Boolean> conn) {
        muteProperty = conn;
        if (conn != null) {
            conn.addListener(this);
            updateMuted(conn.getValue());
        }
    }

    public void setLevelProperty(final Model<Float> u) {
        levelProperty = u;

        if (u == null) return;
        u.addListener(levelListener);
        levelListener.updateLevel(u.getValue());
    }

    @Override public void dispose() {
        super.dispose();
        muted = false;
        if (levelProperty != null) {
            levelProperty.removeListener(levelListener);
            levelProperty = null;
            hasLevel = false;
        }
        if (muteProperty != null) {
            muteProperty.removeListener(this);
            muteProperty = null;
        }
    }

    @Override public void draw(final BatchRenderer canvas, final float parentAlpha) {
        // When the meter is disabled, the meter body is skipped but the mute and level overlays
        // are still drawn.
        if (!enabled) {
            drawOverlays(canvas);
            return;
        }
        super.draw(canvas, parentAlpha);
        drawOverlays(canvas);
    }

    private void drawOverlays(final BatchRenderer canvas) {
        if (muted) {
            canvas.a(muteColor);
            canvas.a(pixelRegion, originX, originY, meterWidth, boundsHeight);
        }
        if (hasLevel) {
            canvas.a(fadeColor);
            canvas.a(pixelRegion, originX, originY + boundsHeight * levelOffset, meterWidth, 2f * Metrics.gap);
        }
    }

    /**
     * The overlay flag is the inverse of the model value, so a false value turns the mute tint on.
     */
    private void updateMuted(final Boolean newValue) {
        muted = !newValue;
    }

    @Override public void dataChanged(Object arg, Object src) {
        updateMuted((Boolean) arg);
    }
}
