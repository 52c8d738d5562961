/*
 * Shows a LevelsEffect through a TubeCompPreset. Bands A to C attach the low, mid and high
 * frequency bindings, and D to F attach the matching gains. bindItem passes each item to
 * applyParams, and layout forwards the view's bounds to the preset unchanged.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.TubeCompPreset;

public final class ThreeBandPanel extends BaseView<LevelsEffect> {
    private final TubeCompPreset threeBand = new TubeCompPreset(screenMgr);

    public ThreeBandPanel(ScreenManager sm) {
        super(sm);
        addChild(threeBand);
    }

    private void applyParams(LevelsEffect eq) {
        // Both triples run low, then mid, then high, so A pairs with D, B with E and C with F.
        threeBand.bandA.attachSource(eq.getBinding("lowfreq"));
        threeBand.bandB.attachSource(eq.getBinding("midfreq"));
        threeBand.bandC.attachSource(eq.getBinding("highfreq"));
        threeBand.bandD.attachSource(eq.getBinding("lowgain"));
        threeBand.bandE.attachSource(eq.getBinding("midgain"));
        threeBand.bandF.attachSource(eq.getBinding("highgain"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        threeBand.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
