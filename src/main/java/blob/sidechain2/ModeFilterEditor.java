/*
 * A curve scale slider whose drawing depends on an integer mode taken from the bound effect's
 * parallel group. bindCurve moves modeListener from the old mode model to the new one, binds the
 * curve and redraws. After that, every mode change triggers refresh.
 */
package blob.sidechain2;

import blob.ek.ChartScales;
import blob.effect7.BaseEffect;
import blob.graph.CurveScaleSlider;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;

public final class ModeFilterEditor extends CurveScaleSlider {

    private Model<Integer> modeValue;
    private BaseScale modeCurve;
    private final ModeListener modeListener = new ModeListener();

    public ModeFilterEditor(ScreenManager screen, boolean selectable) {
        super(screen, selectable);
    }

    final class ModeListener implements DataListener {
        @Override
        public final void dataChanged(Object value, Object source) {
            // The new value is not used directly; refresh reads the mode model again.
            final Integer v = (Integer) value;
            refresh();
        }
    }

    @Override
    public final void bindCurve(BaseEffect reverb, ChartScales chanStrip) {
        // Detaching from the previous model keeps mode changes on an effect that is no longer
        // bound from redrawing this slider.
        if (modeValue != null) {
            modeValue.removeListener(modeListener);
        }
        modeValue = reverb.getParallelGroup();
        modeCurve = modeValue.getInfo();
        modeValue.addListener(modeListener);
        super.bindCurve(reverb, chanStrip);
        // Redraws at once for the new mode instead of waiting for the next mode change.
        refresh();
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (modeValue == null) {
            return;
        }
        modeValue.removeListener(modeListener);
    }

    @Override
    public final void refresh() {
        // Until the base binding has supplied valueData, refresh draws nothing.
        if (valueData == null) {
            return;
        }
        float zoomIndZoom = modeValue.getValue();
        float roval = modeCurve.valueToFraction(zoomIndZoom);
        int m = (int) modeCurve.fractionToRaw(roval);
        // Mode 0 draws the base curve and mode 1 the band area. Any other mode draws a level
        // marker at that mode number, so mode 2 places it at position 2 with zero level.
        if (m == 0) {
            super.refresh();
        } else if (m == 1) {
            drawBandArea(valueData, rangeData);
        } else {
            drawLevelMarker(valueData, m, 0);
        }
    }
}
