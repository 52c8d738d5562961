package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Rc500Preset;

/**
 * Binds Rc500Preset controls to named models of a LevelsEffect.
 */
public final class EqTypePanel extends BaseView<LevelsEffect> {
    private final Rc500Preset eqType = new Rc500Preset(context8);

    public EqTypePanel(ScreenManager sm) {
        super(sm);
        addChild(eqType);
    }

    private void applyParams(LevelsEffect eq) {
        eqType.bandLowA.bind(eq.getModel("lowfreq"));
        eqType.bandMidA.bind(eq.getModel("midfreq"));
        eqType.bandHighA.bind(eq.getModel("highfreq"));
        eqType.bandLowB.bind(eq.getModel("lowgain"));
        eqType.bandMidB.bind(eq.getModel("midgain"));
        eqType.bandHighB.bind(eq.getModel("highgain"));

        // The two peak controls take the low and high filter-type models.
        eqType.peakFirst.bind(eq.getModel("lowtype"));
        eqType.peakSecond.bind(eq.getModel("hightype"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        // Layout is passed straight to the single child.
        eqType.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(DataModelNode item, Track node, MixerBase mixer) {
        applyParams((LevelsEffect) item);
    }
}
