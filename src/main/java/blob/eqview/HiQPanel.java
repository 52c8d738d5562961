/*
 * Shows a LevelsEffect through a PhaseEqPreset. applyParams attaches the three frequency bindings
 * to bands A, C and E, the three gains to B, D and F, and the hiShelf binding to G, then binds the
 * hiq and phase switches. bindItem calls it for each item, and layout hands the bounds to the
 * preset.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.PhaseEqPreset;

public final class HiQPanel extends BaseView<LevelsEffect> {
    private final PhaseEqPreset hiQ = new PhaseEqPreset(screenMgr);

    public HiQPanel(ScreenManager sm) {
        super(sm);
        addChild(hiQ);
    }

    private void applyParams(LevelsEffect eq) {
        // The letters alternate frequency then gain: A/B is low, C/D mid and E/F high.
        hiQ.bandA.attachSource(eq.getBinding("lowfreq"));
        hiQ.bandC.attachSource(eq.getBinding("midfreq"));
        hiQ.bandE.attachSource(eq.getBinding("highfreq"));
        hiQ.bandB.attachSource(eq.getBinding("lowgain"));
        hiQ.bandD.attachSource(eq.getBinding("midgain"));
        hiQ.bandF.attachSource(eq.getBinding("highgain"));
        hiQ.bandG.attachSource(eq.getBinding("hiShelf"));

        hiQ.hiQKnob.bind(eq.getBinding("hiq"));
        hiQ.phaseKnob.bind(eq.getBinding("phase"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        hiQ.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
