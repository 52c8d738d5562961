/*
 * Draws a compact equalizer plot, a response line plus a horizontal baseline, and turns a tap
 * anywhere on it into a click reporting the index last given to onSelect. Touch events go to a
 * TouchButton, and bind feeds the track's splitter and the mixer meters to setData.
 */
package blob.chart;

import blob.rta.FrequencyAxisView;
import blob.channels2.SendCallbacks;
import blob.gesture.TouchButton;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public class PlotWidget extends EqualizerView implements ClickListener, SendCallbacks {

    private ClickListener listener;
    private final TouchButton touchButton = new TouchButton(this, this, null);
    private int index;

    public PlotWidget(ScreenManager screen) {
        super(screen, new FrequencyAxisView(screen, false, false), false, 33, null);
        switchModes.fixedBounds = true;
    }

    @Override
    public final void onSelect(int i) {
        index = i;
    }

    @Override
    public final void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(Track track, MixerBase<?> mixerCtrl) {
        setData(track.createSplitter(), mixerCtrl.meters);
    }

    @Override
    protected final void updateCurves() {
        synchronized (this) {
            responseCurve = buildCurve(bandLevels, 0, Metrics.unit);
        }
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        // Nothing is drawn until a curve exists and the widget is enabled.
        if (!(responseCurve == null || !enabled)) {
            batch.a(colorPalette.gainLineColor);
            batch.drawAt(responseCurve, 0, 0);
            // Baseline height: with gridOriginY 10, contentHeight 200 and indexScale 0.5 it sits
            // at 110.
            float curveHeightOffset = gridOriginY + this.contentHeight * indexScale;
            batch.a(colorPalette.baseline);
            batch.a(pixelRegion, gridOriginX, curveHeightOffset, canvasWidth, Metrics.unit);
        }
    }

    @Override
    public final void bindIndex(Model<Integer> model) {
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        touchButton.press();
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        touchButton.hitTest(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        touchButton.release();
    }

    /**
     * The argument is ignored; the listener receives the stored index, and nothing happens while
     * no listener is set.
     */
    @Override
    public void onClick(int i) {
        if (listener != null) {
            listener.onClick(index);
        }
    }
}
