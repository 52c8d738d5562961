/*
 * Shows a preview of the graphic EQ curves for the selected track. bindItem looks up the effect
 * for the track through the supplied function and hands it to the preview panel, which fills the
 * whole page.
 */
package blob.eqpages;

import blob.chart.PreviewPanel;
import blob.effect7.LevelsEffect;
import blob.util.Supplier;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseView;

/**
 * Preview page showing the GEQ curves
 */
public final class GeqBandPage extends BaseView<LevelsEffect> {

    private final PreviewPanel preview;
    private final Supplier.Function2<LevelsEffect, Track> lookup;

    public GeqBandPage(ScreenManager context, Supplier.Function2<LevelsEffect, Track> model) {
        super(context);
        preview = new PreviewPanel(context);
        lookup = model;
        addChild(preview);
    }

    // refresh -------------------------------------------------------------------------------------

    /**
     * EQ style source
     *
     * @param record selected track
     */
    private void onSelected(Track record) {
        // The effect passed to bindItem is not used; the curves come from the lookup, once per
        // bind.
        preview.setCurves(lookup.get(record));
    }

    // main API ------------------------------------------------------------------------------------

    @Override
    public final void onBoundsChanged() {
        preview.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(LevelsEffect model, Track record, MixerBase mixer) {
        onSelected(record);
    }
}
