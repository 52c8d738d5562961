/*
 * Supplies a ChartScales where only the equalizer gain, frequency and Q scales exist; every other
 * factory yields null. It suits code that needs only equalizer band parameters, such as standalone
 * curve fitting.
 */
package blob.equalizer;

import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.om.FreqParam;
import blob.om.GainParam;
import blob.om.QParam;
import blob.ep.DecibelRanges;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.el.SeriesGroup;

/**
 * scale provider that returns null for everything except
 * the gain, frequency and Q parameters
 */
public final class NullProvider extends ChartScales {
    public NullProvider() {
        // Passes null to the ChartScales constructor.
        super(null);
    }

    /**
     * The factories from here through createCompAttack return null, so any code that reaches them
     * through this provider must handle a null scale or group.
     */
    @Override
    public final SeriesGroup createSecondAlt() { return null; }
    @Override
    public final LabeledScale createTertiary() { return null; }
    @Override
    public final DecibelRanges createSpec() { return null; }
    @Override
    public final BaseScale createLowCutFreq() { return null; }
    @Override
    public final BaseScale createCompThreshold() { return null; }
    @Override
    public final BaseScale createTrim() { return null; }
    @Override
    public final BaseScale createLevelScale() { return null; }
    @Override
    public final BaseScale createGateRange() { return null; }
    @Override
    public final LabeledScale createPan() { return null; }
    @Override
    public final BaseScale createCompRelease() { return null; }
    @Override
    public final BaseScale createGain() { return null; }
    @Override
    public final BaseScale createSideScale() { return null; }
    @Override
    public final BaseScale createWideGain() { return null; }
	@Override
    public final BaseScale createDelayTime() { return null; }
	@Override
    public final NumericScale createCompMix() { return null; }
    @Override
    public final BaseScale createLongDelayScale() { return null; }
    @Override
    public final BaseScale createGateHold() { return null; }
    @Override
    public final BaseScale createCompRatio() { return null; }
    @Override
    public final BaseScale createSpareScale() { return null; }
    @Override
    public final BaseScale createCompKnee() { return null; }
    @Override
    public final BaseScale createGateThreshold() { return null; }
    @Override
    public final BaseScale createCompGain() { return null; }
    @Override
    public final BaseScale createGateAttack() { return null; }
    /**
     * Also returns null.
     */
    @Override
    public final BaseScale createGateRelease() {
        return null;
    }
    @Override
    public final BaseScale createCompAttack()
    { return null; }
    /**
     * Each call builds a new GainParam rather than sharing one instance.
     */
    @Override
    public final BaseScale createEqGain()
    { return new GainParam(); }
    /**
     * Each call builds a new FreqParam.
     */
    @Override
    public final BaseScale createFreqScale()
    { return new FreqParam(); }
    /**
     * Each call builds a new QParam.
     */
    @Override
    public final BaseScale createQValue()
    { return new QParam(); }
}
