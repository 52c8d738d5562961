/*
 * Shows a LevelsEffect through a SolarEqPreset and keeps its low-cut label in step with the bass
 * frequency. bindItem calls applyParams, which attaches six knobs and two toggles to the item's
 * bindings and subscribes this panel to the bassfreq model. Each later change arrives through
 * dataChanged and is passed to onFreqChanged. freqSrc is the one model the panel listens to, and
 * dispose drops that subscription.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.SolarEqPreset;

public final class BassPanel extends BaseView<LevelsEffect> implements DataListener {
    private final SolarEqPreset bass = new SolarEqPreset(screenMgr);

    /**
     * Null until the first bind; it holds the subscribed model so that the next bind and dispose
     * can unsubscribe it.
     */
    private Model<Float> freqSrc;

    public BassPanel(ScreenManager sm) {
        super(sm);
        addChild(bass);
    }

    private void applyParams(LevelsEffect eq) {
        // The listener moves to the latest model on every bind, and dispose removes it.
        if (freqSrc != null) {
            freqSrc.removeListener(this);
        }
        freqSrc = eq.getBinding("bassfreq");
        freqSrc.addListener(this);
        bass.bandB.attachSource(eq.getBinding("bassgain"));
        bass.bandA.attachSource(freqSrc);
        bass.bandC.attachSource(eq.getBinding("midfreq"));
        bass.bandD.attachSource(eq.getBinding("midgain"));
        bass.bandE.attachSource(eq.getBinding("10kGain"));
        bass.bandF.attachSource(eq.getBinding("level"));

        bass.peakKnob.bind(eq.getBinding("peaknotch"));
        bass.phaseKnob.bind(eq.getBinding("phase"));
        // Sets the label from the current value right away, without waiting for the first change
        // notification.
        onFreqChanged(freqSrc.getValue());
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (freqSrc != null) {
            freqSrc.removeListener(this);
        }
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        bass.layout(x, y, w, h);
    }

    // Label is shown only for the upper half of the bass frequency range
    private void onFreqChanged(Float val) {
        // For example, 0.5 shows the label and 0.49 hides it. A null value would throw here when
        // unboxed.
        var hasLowCut = val.floatValue() >= 0.5f;
        bass.lowCutLabel.setVisible(hasLowCut);
    }


    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }

    @Override
    public final void dataChanged(Object data, Object key) {
        onFreqChanged((Float) data);
    }


}
