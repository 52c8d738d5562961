/*
 * Shows a LevelsEffect through a VintageEqPreset whose frequencies are chosen by groups of buttons
 * instead of knobs. applyParams fetches each frequency model once and binds every button in its
 * group to a FloatBoolConverter over that shared model, each with its own position value. The four
 * gains attach directly. bindItem drives this for each item, and layout forwards the bounds.
 */
package blob.eqview;

import blob.base2.FloatBoolConverter;
import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.VintageEqPreset;

public final class FourBandPanel extends BaseView<LevelsEffect> {
    private final VintageEqPreset fourBand = new VintageEqPreset(screenMgr);

    public FourBandPanel(ScreenManager sm) {
        super(sm);
        addChild(fourBand);
    }

    private void applyParams(LevelsEffect eq) {
        // The four low buttons split 0..1 into equal thirds at positions 0, 1/3, 2/3 and 1;
        // 0.33333334f is the float nearest one third.
        var freq = eq.<Float>getBinding("lowfreq");
        fourBand.freq35.bind(new FloatBoolConverter(freq, 0.0f));
        fourBand.freq60.bind(new FloatBoolConverter(freq, 0.33333334f));
        fourBand.freq110.bind(new FloatBoolConverter(freq, 0.6666667f));
        fourBand.freq220.bind(new FloatBoolConverter(freq, 1.0f));

        fourBand.bandGainA.attachSource(eq.getBinding("lowgain"));
        fourBand.bandGainB.attachSource(eq.getBinding("lowmidgain"));
        fourBand.bandGainC.attachSource(eq.getBinding("himidgain"));
        fourBand.bandGainD.attachSource(eq.getBinding("higain"));

        var lomidFreq = eq.<Float>getBinding("lowmidfreq");
        // Each mid group has three buttons at 0, 0.5 and 1, evenly spaced over the same 0..1 range
        // as the low group.
        fourBand.freq360.bind(new FloatBoolConverter(lomidFreq, 0.0f));
        fourBand.freq700.bind(new FloatBoolConverter(lomidFreq, 0.5f));
        fourBand.freq1600.bind(new FloatBoolConverter(lomidFreq, 1.0f));

        var himidFreq = eq.<Float>getBinding("himidfreq");
        fourBand.freq3200.bind(new FloatBoolConverter(himidFreq, 0.0f));
        fourBand.freq4800.bind(new FloatBoolConverter(himidFreq, 0.5f));
        fourBand.freq7200.bind(new FloatBoolConverter(himidFreq, 1.0f));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        fourBand.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
