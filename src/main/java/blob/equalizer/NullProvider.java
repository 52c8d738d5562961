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
    /**
     * Passes null to the parent, so anything in the parent that reads that argument gets null.
     */
    public NullProvider() {
        super(null);
    }

    /**
     * Every scale getter below returns null; callers must check for null before using a scale from
     * this provider.
     */
    @Override
    public final SeriesGroup getSeriesGroup() { return null; }
    @Override
    public final LabeledScale getLabeledScale() { return null; }
    @Override
    public final DecibelRanges getDecibelRanges() { return null; }
    @Override
    public final BaseScale getFrequencyScale() { return null; }
    @Override
    public final BaseScale getGainScale() { return null; }
    @Override
    public final BaseScale getQScale() { return null; }
    @Override
    public final BaseScale getLevelScale() { return null; }
    @Override
    public final BaseScale getRangeScale() { return null; }
    @Override
    public final LabeledScale getLabeledGainScale() { return null; }
    @Override
    public final BaseScale getOutputScale() { return null; }
    @Override
    public final BaseScale getInputScale() { return null; }
    @Override
    public final BaseScale getSidebandScale() { return null; }
    @Override
    public final BaseScale getOffsetScale() { return null; }
	@Override
    public final BaseScale getStepScale() { return null; }
	@Override
    public final NumericScale getNumericScale() { return null; }
    @Override
    public final BaseScale getUnitScale() { return null; }
    @Override
    public final BaseScale getDepthScale() { return null; }
    @Override
    public final BaseScale getRatioScale() { return null; }
    @Override
    public final BaseScale getSlopeScale() { return null; }
    @Override
    public final BaseScale getKneeScale() { return null; }
    @Override
    public final BaseScale getThresholdScale() { return null; }
    @Override
    public final BaseScale getMakeupScale() { return null; }
    @Override
    public final BaseScale getAttackScale() { return null; }
    @Override
    public final BaseScale getReleaseScale() {
        return null;
    }
    @Override
    public final BaseScale getExtraScale()
    { return null; }
    /**
     * Only the gain, frequency and Q parameters return objects, and each call makes a new
     * instance, so two calls never return the same object.
     */
    @Override
    public final BaseScale getGainParam()
    { return new GainParam(); }
    @Override
    public final BaseScale getFreqParam()
    { return new FreqParam(); }
    @Override
    public final BaseScale getQParam()
    { return new QParam(); }
}
