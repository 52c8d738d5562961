/*
 * Binds shared band controls into a four-section equalizer with low, low-mid, high-mid and high
 * bands. The mix comes either from the first slot at the offset or from the strip's own
 * frequencyControl, and twelve band models follow, each registered through setParam. The nested
 * scale classes define the ranges: bucketed frequency scales for each section, a Q scale whose
 * fraction and position run mirrored against its buckets, and a gain axis from -5 to 5 whose text
 * ends in " dB". The curve and response methods return null, false or 0, and applyTo and
 * updateBand do nothing.
 */
package blob.equalizer2;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.base2.BindingFactory;
import blob.observable.BindingList;
import blob.dynamics5.StripControls;
import blob.effect7.LevelsEffect;
import blob.format.Formats;
import blob.ek.BucketedScale;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.om.ScaledParam;
import blob.eqcurve.FilterResponse;

import java.util.List;

/**
 * Four-band equalizer with low, low-mid, high-mid and high sections.
 *
 * <p>When the mix comes from a band control it takes the first one at the offset;
 * the remaining controls follow in binding order:
 * <ul>
 *   <li>lowFreq, lowGain</li>
 *   <li>lmFreq, lmF3, lmQ, lmGain</li>
 *   <li>hmFreq, hmX3, hmQ, hmGain</li>
 *   <li>hfFreq, hfGain</li>
 * </ul>
 */
public final class FourBandEq extends LevelsEffect {

    /**
     * Not final, because one of two branches in the constructor assigns it.
     */
    public Model<Float> mix;
    public final Model<Float> lowFreq;
    public final Model<Float> lowGain;
    public final Model<Float> lmFreq;
    public final Model<Boolean> lmF3;
    public final Model<Float> lmQ;
    public final Model<Float> lmGain;
    public final Model<Float> hmFreq;
    public final Model<Boolean> hmX3;
    public final Model<Float> hmQ;
    public final Model<Float> hmGain;
    public final Model<Float> hfFreq;
    public final Model<Float> hfGain;

    /**
     * Uses 12 slots from baseOffset, or 13 when useMachEq is true, so p must hold at least that
     * many past the offset. EqModule passes false and 0, which uses slots 0 to 11.
     */
    public FourBandEq(final StripControls controls, final boolean useMachEq,
                      final ChannelConfig convs, final int baseOffset) {
        super();
        setEnabled(controls.bypassControl());

        OptionFactory[] p = controls.bandControls();
        int i = baseOffset;

        if (useMachEq) {
            // Takes a slot of its own and binds it with convs.mixParam, the same param that
            // EqModule uses for its module-level mix.
            mix = p[i++].floatBinding(convs.mixParam);
        } else {
            // Shares the strip's mix model, so no band slot is used for it.
            mix = controls.frequencyControl();
        }
        setParam("mix", mix);

        // Each floatBinding gets a new scale instance, so the low-mid and high-mid Q controls do
        // not share one QParam object.
        lowFreq = p[i++].floatBinding(new LowFreqParam());
        setParam("lowFreq", lowFreq);
        lowGain = p[i++].floatBinding(new GainParam("Low gain"));
        setParam("lowGain", lowGain);
        lmFreq = p[i++].floatBinding(new LmFreqParam());
        setParam("lmFreq", lmFreq);
        // The slot must be a BindingFactory for this cast to succeed; the same applies to the hmX3
        // toggle.
        lmF3 = ((BindingFactory) p[i++]).toggleBinding("Lm f/3", 1);
        setParam("lmF3", lmF3);
        lmQ = p[i++].floatBinding(new QParam());
        setParam("lmQ", lmQ);
        lmGain = p[i++].floatBinding(new GainParam("Lm gain"));
        setParam("lmGain", lmGain);
        hmFreq = p[i++].floatBinding(new HmFreqParam());
        setParam("hmFreq", hmFreq);
        hmX3 = ((BindingFactory) p[i++]).toggleBinding("Hm fx3", 1);
        setParam("hmX3", hmX3);
        hmQ = p[i++].floatBinding(new QParam());
        setParam("hmQ", hmQ);
        hmGain = p[i++].floatBinding(new GainParam("Hm gain"));
        setParam("hmGain", hmGain);
        hfFreq = p[i++].floatBinding(new HighFreqParam());
        setParam("hfFreq", hfFreq);
        hfGain = p[i++].floatBinding(new GainParam("High gain"));
        setParam("hfGain", hfGain);
    }

    @Override
    public CurveFunction getCurve() {
        return null;
    }

    @Override
    public boolean processBand(final FilterResponse resp, final float[] magnitudes,
                               final Band b, final int i, final boolean equalPower) {
        return false;
    }

    @Override
    public float responseFor(final Scales s, final Band b, final int i) {
        return 0f;
    }

    @Override
    public float attenuationFor(final Scales s, final Band b, final int i) {
        return 0f;
    }

    @Override
    public List<Model<Float>> getLevels() {
        // Lists the twelve band models in binding order; mix is not included even though it was
        // registered with setParam.
        BindingList levels = new BindingList();
        levels.addFloat(lowFreq);
        levels.addFloat(lowGain);
        levels.addFloat(lmFreq);
        levels.addBoolean(lmF3);
        levels.addFloat(lmQ);
        levels.addFloat(lmGain);
        levels.addFloat(hmFreq);
        levels.addBoolean(hmX3);
        levels.addFloat(hmQ);
        levels.addFloat(hmGain);
        levels.addFloat(hfFreq);
        levels.addFloat(hfGain);
        return levels;
    }

    @Override
    public BandNode[] getChannels() {
        return new BandNode[0];
    }

    @Override
    public int getChannelCount() {
        // Fixed at 4, matching the four sections.
        return 4;
    }

    @Override
    public void applyTo(final Object model) {
    }

    @Override
    public void updateBand(final Band b, final int type, final Object value) {
    }

    /**
     * Four contiguous buckets covering 30 to 450; the last bucket has 40 as its third argument,
     * where the others have 20.
     */
    public static final class LowFreqParam extends ScaledParam {
        public LowFreqParam() {
            super("Low", new BucketedScale.Bucket[]{
                BucketedScale.Bucket.of(30.0f, 50.0f, 20),
                BucketedScale.Bucket.of(50.0f, 100.0f, 20),
                BucketedScale.Bucket.of(100.0f, 300.0f, 20),
                BucketedScale.Bucket.of(300.0f, 450.0f, 40)
            });
        }
    }

    /**
     * Five contiguous buckets covering 200 to 2500.
     */
    public static final class LmFreqParam extends ScaledParam {
        public LmFreqParam() {
            super("Lm", new BucketedScale.Bucket[]{
                BucketedScale.Bucket.of(200.0f, 300.0f, 20),
                BucketedScale.Bucket.of(300.0f, 800.0f, 20),
                BucketedScale.Bucket.of(800.0f, 1000.0f, 10),
                BucketedScale.Bucket.of(1000.0f, 1500.0f, 10),
                BucketedScale.Bucket.of(1500.0f, 2500.0f, 40)
            });
        }
    }

    /**
     * Five contiguous buckets covering 600 to 7000, each with 20 as its third argument.
     */
    public static final class HmFreqParam extends ScaledParam {
        public HmFreqParam() {
            super("Hm", new BucketedScale.Bucket[]{
                BucketedScale.Bucket.of(600.0f, 800.0f, 20),
                BucketedScale.Bucket.of(800.0f, 1500.0f, 20),
                BucketedScale.Bucket.of(1500.0f, 4500.0f, 20),
                BucketedScale.Bucket.of(4500.0f, 6000.0f, 20),
                BucketedScale.Bucket.of(6000.0f, 7000.0f, 20)
            });
        }
    }

    /**
     * Six contiguous buckets covering 1500 to 16000.
     */
    public static final class HighFreqParam extends ScaledParam {
        public HighFreqParam() {
            super("High", new BucketedScale.Bucket[]{
                BucketedScale.Bucket.of(1500.0f, 2000.0f, 20),
                BucketedScale.Bucket.of(2000.0f, 5000.0f, 20),
                BucketedScale.Bucket.of(5000.0f, 8000.0f, 10),
                BucketedScale.Bucket.of(8000.0f, 10000.0f, 10),
                BucketedScale.Bucket.of(10000.0f, 14000.0f, 20),
                BucketedScale.Bucket.of(14000.0f, 16000.0f, 20)
            });
        }
    }

    /**
     * Q scale whose position axis runs reversed relative to the bucket scale.
     */
    public static final class QParam extends BucketedScale {
        /**
         * Six contiguous buckets covering 0.05 to 4.0, with unit "Q".
         */
        public QParam() {
            super(new BucketedScale.Bucket[]{
                BucketedScale.Bucket.of(0.05f, 0.1f, 10),
                BucketedScale.Bucket.of(0.1f, 0.3f, 20),
                BucketedScale.Bucket.of(0.3f, 0.8f, 20),
                BucketedScale.Bucket.of(0.8f, 1.5f, 20),
                BucketedScale.Bucket.of(1.5f, 3.5f, 20),
                BucketedScale.Bucket.of(3.5f, 4.0f, 10)
            });
            unit = "Q";
        }

        @Override
        public float valueToFraction(final float v) {
            // Plain division that ignores the buckets; for example, 1.5 gives 0.15.
            return v / 10f;
        }

        @Override
        public float fractionToValue(final float f) {
            // Inverse of valueToFraction; for example, 0.15 gives 1.5.
            return f * 10f;
        }

        @Override
        public float fractionToRaw(final float f) {
            // Reads the base scale at the mirrored fraction, so f = 0.25 returns the base's raw
            // value for 0.75.
            return super.fractionToRaw(1f - f);
        }

        @Override
        public float valueToPosition(final float f) {
            // Mirrors the base position, so a value the base places at 0.2 ends up at 0.8.
            return 1f - super.valueToPosition(f);
        }

        @Override
        public String formatValue(final float raw) {
            // Shares formatNumber, so both produce the same text.
            return formatNumber(raw);
        }

        @Override
        public String formatNumber(final float raw) {
            // Treats its argument as a fraction and mirrors it the same way fractionToRaw does,
            // then formats the result with one decimal place.
            return Formats.formatDecimal(super.fractionToRaw(1f - raw), 1, false);
        }
    }

    public static final class GainParam extends LinearAxis {
        public GainParam(final String label) {
            // The label is kept in unit, while formatValue appends " dB" on its own.
            super(-5.0f, 5.0f, 0.1f);
            value = 0.5f;
            this.unit = label;
        }

        @Override
        public String formatValue(final float value) {
            // The unit label is not part of this text; only " dB" is appended.
            return formatNumber(value) + " dB";
        }

        @Override
        public String formatNumber(final float rawOrValue) {
            // Converts the argument through fractionToRaw before formatting it to one decimal
            // place, so callers must pass a fraction.
            return Formats.formatDecimal(fractionToRaw(rawOrValue), 1, false);
        }
    }
}
