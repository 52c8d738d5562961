/*
 * Curve slider that binds only to Compressor effects and hides itself for any other effect. It
 * takes its inverted flag from the compressor's expandMode and reports half of the transform value
 * as its curve value.
 */
package blob.filter2;

import blob.dynamics6.Compressor;
import blob.graph.CurveSlider;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.track.Track;
import blob.screen2.ScreenManager;

public final class SignalFilterControl extends CurveSlider {
    public SignalFilterControl(ScreenManager screenManager, boolean inverted) {
        super(screenManager, inverted);
    }

    @Override
    public final void bindModel(BaseEffect processor, Track channel, MixerBase<?> mixer) {
        if (!(processor instanceof Compressor)) {
            this.setVisible(false);
            return;
        }

        Compressor comp = (Compressor) processor;
        // Set before super.bindModel runs.
        this.inverted = comp.expandMode;

        super.bindModel(processor, channel, mixer);
    }

    @Override
    public final float getCurveValue() {
        Float value = transformData.getValue();
        // A transform value of 6.0 gives 3.0. A null value throws when it is unboxed.
        return value * 0.5f;
    }
}
