/*
 * Shows a LevelsEffect through an EqualizerPanel. applyParams attaches eight controls as
 * frequency/gain pairs for the low, low-mid, high-mid and high bands, then binds the low and high
 * type switches. bindItem runs it for each item, and layout passes the bounds through.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.EqualizerPanel;

public final class SixBandPanel extends BaseView<LevelsEffect> {
    private final EqualizerPanel sixBand = new EqualizerPanel(screenMgr);

    public SixBandPanel(ScreenManager sm) {
        super(sm);
        addChild(sixBand);
    }


    private void applyParams(LevelsEffect eq) {
        // Odd-numbered controls take frequencies and even-numbered ones take gains, from eqBand1/2
        // for low up to eqBand7/8 for high.
        sixBand.eqBand1.attachSource(eq.getBinding("lowfreq"));
        sixBand.eqBand2.attachSource(eq.getBinding("lowgain"));

        sixBand.eqBand3.attachSource(eq.getBinding("lowmidfreq"));
        sixBand.eqBand4.attachSource(eq.getBinding("lowmidgain"));
        sixBand.eqBand5.attachSource(eq.getBinding("highmidfreq"));
        sixBand.eqBand6.attachSource(eq.getBinding("highmidgain"));
        sixBand.eqBand7.attachSource(eq.getBinding("highfreq"));
        sixBand.eqBand8.attachSource(eq.getBinding("highgain"));
        sixBand.lfPeak.bind(eq.getBinding("lowtype"));
        sixBand.hfPeak.bind(eq.getBinding("hightype"));

        sixBand.lfPeak.bind(eq.getBinding("lowtype"));
        sixBand.hfPeak.bind(eq.getBinding("hightype"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        sixBand.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
