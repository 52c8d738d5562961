/*
 * Provides the chart scales for the TrackController's meters, where only the level scale exists.
 * createLevelScale returns a new DecibelRuler on every call, and every other factory (gain, delay,
 * pan, gate, compressor, low cut, EQ frequency, gain and Q, trim and the spare scale) returns
 * null. This matches the track nodes, which model only names, levels and sends. Anything built
 * from one of the null scales gets no scale object from this class.
 */
package blob.trackmeter;

import blob.ep.DecibelAxis;
import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.trackcontrol.TrackController;

public final class EmptyTrackState extends ChartScales {
    public EmptyTrackState(TrackController controller) {
        super(controller);
    }

    @Override
    public final BaseScale createGain() {
        return null;
    }

    @Override
    public final BaseScale createWideGain() {
        return null;
    }

    @Override
    public final BaseScale createDelayTime() {
        return null;
    }

    @Override
    public final BaseScale createLongDelayScale() {
        return null;
    }

    @Override
    public final BaseScale createSpareScale() {
        return null;
    }

    @Override
    public final LabeledScale createPan() {
        return null;
    }

    @Override
    public final BaseScale createGateThreshold() {
        return null;
    }

    @Override
    public final BaseScale createGateRange() {
        return null;
    }

    @Override
    public final BaseScale createGateAttack() {
        return null;
    }

    @Override
    public final BaseScale createGateHold() {
        return null;
    }

    @Override
    public final BaseScale createGateRelease() {
        return null;
    }

    @Override
    public final NumericScale createCompMix() {
        return null;
    }

    @Override
    public final BaseScale createCompAttack() {
        return null;
    }

    @Override
    public final BaseScale createCompGain() {
        return null;
    }

    @Override
    public final BaseScale createSideScale() {
        return null;
    }

    @Override
    public final BaseScale createCompKnee() {
        return null;
    }

    @Override
    public final BaseScale createCompRatio() {
        return null;
    }

    @Override
    public final BaseScale createCompRelease() {
        return null;
    }

    @Override
    public final BaseScale createCompThreshold() {
        return null;
    }

    @Override
    public final BaseScale createLevelScale() {
        // A fresh instance each call, so no ruler is shared between callers.
        return new DecibelAxis.DecibelRuler();
    }

    @Override
    public final BaseScale createLowCutFreq() {
        return null;
    }

    @Override
    public final BaseScale createFreqScale() {
        return null;
    }

    @Override
    public final BaseScale createEqGain() {
        return null;
    }

    @Override
    public final BaseScale createQValue() {
        return null;
    }

    @Override
    public final BaseScale createTrim() {
        return null;
    }
}
