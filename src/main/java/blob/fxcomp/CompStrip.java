package blob.fxcomp;

import blob.graph.CurveSlider;
import blob.screen2.ScreenManager;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;

/**
 * Curve slider that also listens to the effect's parallel group value.
 */
public final class CompStrip extends CurveSlider {
    private Model<Integer> boundValue;

    public CompStrip(ScreenManager context, boolean isHorizontal) {
        super(context, isHorizontal);
    }

    @Override
    public final void bindModel(BaseEffect model, Track track, MixerBase<?> channel) {
        if (this.boundValue != null) {
            this.boundValue.removeListener(this.listener2);
        }
        this.boundValue = model.getParallelGroup();
        if (this.boundValue != null) {
            this.boundValue.addListener(this.listener2);
        }
        super.bindModel(model, track, channel);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // This registration is undone on dispose, and also when the strip is bound again.
        if (this.boundValue != null) {
            this.boundValue.removeListener(this.listener2);
        }
    }
}
