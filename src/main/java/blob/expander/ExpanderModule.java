/*
 * A curve slider that switches to a fixed level marker while the slot's "expander" model is true.
 * Binding reads that model, adds a listener that only calls refresh, and refreshes once. While the
 * expander is on, refresh draws the fixed marker and applyCombined leaves the frequency and gain
 * models untouched. When the model is off or absent, both defer to the superclass. Dispose removes
 * the listener.
 */
package blob.expander;

import blob.screen2.ScreenManager;
import blob.ek.ChartScales;
import blob.effect7.BaseEffect;
import blob.graph.CurveScaleSlider;
import blob.model3.DataListener;
import blob.model3.Model;

public final class ExpanderModule extends CurveScaleSlider {

    private Model<Boolean> expanderControl;

    private final DataListener<Boolean> expanderListener =
            (node, data) -> refresh();

    @Override
    public final void bindCurve(BaseEffect slot, ChartScales config) {
        super.bindCurve(slot, config);

        this.expanderControl = slot.getBinding("expander");

        // Attach listener for expander changes
        if (this.expanderControl != null) {
            this.expanderControl.addListener(expanderListener);
        }
        refresh();
    }

    @Override
    public final void refresh() {
        // Nothing is drawn while value data is missing.
        if (valueData == null) {
            return;
        }

        // If expander is active, use fixed marker parameters
        if (expanderControl != null && expanderControl.getValue()) {
            // While the expander is on, these fixed values take the place of the slot's own
            // parameters for the marker.
            float gainLinear = 4.0f;
            float referenceFreq = 0.0f;
            drawLevelMarker(valueData, gainLinear, referenceFreq);
        } else {
            // Otherwise, use the original drawing method
            super.refresh();
        }
    }

    @Override
    public final void applyCombined(Model<Float> freqParam, Model<Float> gainParam, float gainDb) {
        // If expander is active, don't modify freq/gain
        if (expanderControl != null && expanderControl.getValue()) {
            return;
        }
        super.applyCombined(freqParam, gainParam, gainDb);
    }

    @Override
    public final void dispose() {
        super.dispose();

        // The listener is only removed when a model was found at binding time.
        if (expanderControl != null) {
            expanderControl.removeListener(expanderListener);
        }
    }

    public ExpanderModule(ScreenManager context1, boolean mirrored) {
        super(context1, mirrored);
     }
}
