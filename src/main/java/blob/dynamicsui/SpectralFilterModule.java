/*
 * A compact view of a MultiBand effect's response: a thumbnail Gauge drawn over a frequency axis.
 * Each bind hands the gauge the effect's bands and the mixer's meters.
 */
package blob.dynamicsui;

import blob.mixer34.DataModelNode;
import blob.dynamics6.MultiBand;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.rta.FrequencyAxisView;
import blob.track.Track;
import blob.plot.view.BaseView;
import blob.chart.Gauge;

public final class SpectralFilterModule extends BaseView<BaseEffect> {

    private final Gauge curve;

    public SpectralFilterModule(ScreenManager screenManager) {
        super(screenManager);
        var axis = new FrequencyAxisView(screenManager, false, false);
        curve = new Gauge.Thumbnail(screenManager, axis);
        addChild(axis.gridWidget);
        addChild(axis);
        addChild(curve);
    }

    private void applyState(BaseEffect effect, MixerBase<?> mixer) {
        // The cast throws ClassCastException for any effect that is not a MultiBand.
        final MultiBand multiBand = (MultiBand) effect;
        this.curve.setSeries(multiBand.bands, mixer.meters);
    }

    @Override
    public void onBoundsChanged() {
        // Only the curve is given bounds here. The axis and its grid widget are not laid out by
        // this method.
        curve.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        // The track argument is ignored, and only the effect and the mixer are used.
        applyState(node, mixer);
    }
}
