/*
 * Curve slider that redraws whenever the bound effect's parallel group value changes. bindCurve
 * resets the scale for ducker effects before delegating, then moves its listener to the effect's
 * parallel group model. dispose detaches that listener again.
 */
package blob.mixbus;

import blob.ek.ChartScales;
import blob.effect7.BaseEffect;
import blob.graph.CurveScaleSlider;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;

public final class SignalMonitor extends CurveScaleSlider {
    private final ValueListener parallelGroupListener = new ValueListener();
    private Model<Integer> value;

    public SignalMonitor(ScreenManager screen, boolean showControls) {
        super(screen, showControls);
    }

    @Override
    public final void bindCurve(BaseEffect effect, ChartScales scales) {
        // Compares the effect's key with the ducker key name; the reset runs before the superclass
        // binds the new curve.
        if (ParamKeys.ducker.name.equals(effect.getKey())) {
            resetScale();
        }
        super.bindCurve(effect, scales);
        // The listener is attached to whatever model the effect returns, after leaving the earlier
        // one; dispose detaches the latest.
        if (this.value != null) {
            this.value.removeListener(this.parallelGroupListener);
        }
        this.value = effect.getParallelGroup();
        if (this.value != null) {
            this.value.addListener(this.parallelGroupListener);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();

        // value is null when nothing was bound or the effect returned no parallel group.
        if (this.value == null) return;
        this.value.removeListener(this.parallelGroupListener);
    }

    final class ValueListener implements DataListener {
        private ValueListener() {
        }

        @Override
        public final void dataChanged(Object value, Object tag) {
            // The new value is ignored; any change just triggers a refresh.
            Integer data = (Integer) value;
            SignalMonitor.this.refresh();
        }
    }
}
