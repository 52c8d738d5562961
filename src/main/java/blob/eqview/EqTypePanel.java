/*
 * Shows a LevelsEffect through an Rc500Preset. Frequency and gain controls for the low, mid and
 * high bands each take their matching binding, and two toggles take the low and high type
 * bindings. bindItem forwards the item to applyParams, and layout passes the bounds to the preset.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Rc500Preset;

public final class EqTypePanel extends BaseView<LevelsEffect> {
    private final Rc500Preset eqType = new Rc500Preset(screenMgr);

    public EqTypePanel(ScreenManager sm) {
        super(sm);
        addChild(eqType);
    }

    private void applyParams(LevelsEffect eq) {
        // The A controls take the three frequencies and the B controls the three gains, so
        // swapping the letters would cross frequency and gain.
        eqType.bandLowA.attachSource(eq.getBinding("lowfreq"));
        eqType.bandMidA.attachSource(eq.getBinding("midfreq"));
        eqType.bandHighA.attachSource(eq.getBinding("highfreq"));
        eqType.bandLowB.attachSource(eq.getBinding("lowgain"));
        eqType.bandMidB.attachSource(eq.getBinding("midgain"));
        eqType.bandHighB.attachSource(eq.getBinding("highgain"));

        eqType.peakFirst.bind(eq.getBinding("lowtype"));
        eqType.peakSecond.bind(eq.getBinding("hightype"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        eqType.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
