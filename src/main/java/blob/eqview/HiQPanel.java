package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.PhaseEqPreset;

/**
 * Binds PhaseEqPreset controls to named models of a LevelsEffect.
 */
public final class HiQPanel extends BaseView<LevelsEffect> {
    private final PhaseEqPreset hiQ = new PhaseEqPreset(context8);

    public HiQPanel(ScreenManager sm) {
        super(sm);
        addChild(hiQ);
    }

    private void applyParams(LevelsEffect eq) {
        // Odd bands A, C and E take frequencies, and B, D and F take the matching gains.
        hiQ.bandA.bind(eq.getModel("lowfreq"));
        hiQ.bandC.bind(eq.getModel("midfreq"));
        hiQ.bandE.bind(eq.getModel("highfreq"));
        hiQ.bandB.bind(eq.getModel("lowgain"));
        hiQ.bandD.bind(eq.getModel("midgain"));
        hiQ.bandF.bind(eq.getModel("highgain"));
        hiQ.bandG.bind(eq.getModel("hiShelf"));

        hiQ.hiQKnob.bind(eq.getModel("hiq"));
        hiQ.phaseKnob.bind(eq.getModel("phase"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        // Layout is passed straight to the single child.
        hiQ.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(DataModelNode item, Track node, MixerBase mixer) {
        applyParams((LevelsEffect) item);
    }
}
