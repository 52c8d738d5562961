/*
 * Builds twelve hall-reverb parameters from a block of consecutive bank taps. The pre-delay, time
 * and size ranges come from the RangeProvider methods, which SmallPlateEffect overrides. The
 * displayed mid RT depends on size: MidRtCurve multiplies its raw value by the current size before
 * formatting. The ratio parameter uses a piecewise RatioCurve with uneven steps. reset uses base
 * tap 0.
 */
package blob.effects7;

import blob.adapter.DependentModel;
import blob.amf0.Codecs;
import blob.multifx.MultiFxEngine;
import blob.format.Formats;
import blob.ranges.RoundedFrequencyScale;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.ek.BucketedScale;
import blob.ek.BucketedScale.Bucket;
import blob.ek.LinearAxis;
import blob.tuning.TuningParam;

public class SmallHallEffect extends EffectBase implements RangeProvider {
    /**
     * Always refers to this object, so calls made through it reach any subclass overrides of the
     * range methods.
     */
    private final RangeProvider rangeProvider;

    public SmallHallEffect(MultiFxEngine bank) {
        super(bank);
        this.rangeProvider = this;
    }

    @Override
    public Bucket getPreDelayRange() {
        return new Bucket(0, 100, 1);
    }

    @Override
    public Bucket getTimeRange() {
        // This is the raw time range of the mid RT curve; the time shown is the raw value times
        // the current size.
        return new Bucket(33.5247f, 169.3531f, 5);
    }

    @Override
    public Bucket getSizeRange() {
        return new Bucket(8, 20, 1);
    }

    @Override
    public void reset() {
        addReverbParams(0);
    }

    /**
     * Parameters sit at fixed offsets from delayTap: pDly 0, midRt 1, size 2, shape 3, spread 4,
     * rtHc 5, hi 6, bassFreq 7, ratio 8, diff 9, erTime 10 and erLevel 11. With delayTap 52,
     * erLevel lands on tap 63.
     */
    final void addReverbParams(int delayTap) {
        final Bucket preDelayRange = rangeProvider.getPreDelayRange();
        TuningParam preDelayTap = bank.taps[delayTap];
        preDelayTap.codec = Codecs.integerCodec;
        setParam("pDly", preDelayTap.createNumber("Pre Dly",
                preDelayRange.min, preDelayRange.max, preDelayRange.step, false, " ms", 0, 0));

        final Bucket sizeRange = rangeProvider.getSizeRange();
        TuningParam sizeTap = bank.taps[delayTap + 2];
        sizeTap.codec = Codecs.integerCodec;
        // Size is created before mid RT even though its tap comes later, because the mid RT curve
        // and the DependentModel wrapper both take this model.
        Model<Float> size = sizeTap.createNumber("Size",
                sizeRange.min, sizeRange.max, sizeRange.step, false, "m", 0, 0);
        setParam("size", size);

        TuningParam midTap = bank.taps[delayTap + 1];
        midTap.codec = Codecs.doubleCodec;
        Model mid = midTap.createScaled(new MidRtCurve(size, rangeProvider.getTimeRange()));
        setParam("midRt", new DependentModel(mid, size));
        TuningParam shapeTap = bank.taps[delayTap + 3];
        shapeTap.codec = Codecs.integerCodec;
        setParam("shape", shapeTap.createNumber("Shape", 1, 64, 1, false, "", 0, 0));
        TuningParam spreadTap = bank.taps[delayTap + 4];
        spreadTap.codec = Codecs.integerCodec;
        setParam("spread", spreadTap.createNumber("Spread", 1, 99, 1, false, "", 0, 0));
        TuningParam rtHcTap = bank.taps[delayTap + 5];
        rtHcTap.codec = Codecs.doubleCodec;
        setParam("rtHc", rtHcTap.createScaled(new RoundedFrequencyScale("RT HC", 1000, 20000)));
        TuningParam hiCutTap = bank.taps[delayTap + 6];
        hiCutTap.codec = Codecs.doubleCodec;
        setParam("hi", hiCutTap.createScaled(new RoundedFrequencyScale("High Cut", 1000, 20000)));
        TuningParam bassTap = bank.taps[delayTap + 7];
        bassTap.codec = Codecs.doubleCodec;
        setParam("bassFreq", bassTap.createScaled(new RoundedFrequencyScale("Bass Boost", 100, 2000)));
        TuningParam ratioTap = bank.taps[delayTap + 8];
        ratioTap.codec = Codecs.doubleCodec;
        // Ratio uses the four-bucket RatioCurve, which covers 0.2 to 4.
        setParam("ratio", ratioTap.createScaled(new RatioCurve()));

        TuningParam diffTap = bank.taps[delayTap + 9];
        diffTap.codec = Codecs.integerCodec;
        setParam("diff", diffTap.createNumber("Diff", 1, 99, 1, false, "", 0, 0));
        TuningParam erTimeTap = bank.taps[delayTap + 10];
        erTimeTap.codec = Codecs.integerCodec;
        setParam("erTime", erTimeTap.createNumber("ER Time", 1, 150, 1, false, " ms", 0, 0));
        TuningParam erLevelTap = bank.taps[delayTap + 11];
        erLevelTap.codec = Codecs.integerCodec;
        setParam("erLevel", erLevelTap.createNumber("ER Level", 0, 99, 1, false, "", 0, 0));
    }

    @Override
    public String getModuleName() {
        return "Small Hall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    static final class MidRtCurve extends LinearAxis {
        /**
         * Holds the size model that addReverbParams passes in, not a mid RT value.
         */
        private final Model<Float> midRtParam;

        public MidRtCurve(Model<Float> midRtParam, Bucket range) {
            super(range.min, range.max, range.step, "", 0, "Mid Rt", 0f);
            this.midRtParam = midRtParam;
        }

        @Override
        public final String formatValue(float i) {
            // Delegates so that both format methods show the time scaled by size.
            return formatNumber(i);
        }

        // The shown time is the raw value multiplied by the linked size parameter
        @Override
        public final String formatNumber(float i) {
            // For example, a raw value of 33.5247 at size 8 passes about 268.2 to formatElapsed.
            return Formats.formatElapsed(fractionToRaw(i) * midRtParam.getValue().floatValue());
        }
    }

    static final class RatioCurve extends BucketedScale {
        public RatioCurve() {
            // Adjacent buckets share their endpoints; for instance, 1.2 ends the first bucket and
            // starts the second. The steps grow from 0.2 to 1 as the values rise.
            super(new Bucket[] {
                    new Bucket(0.2f, 1.2f, 0.2f), new Bucket(1.2f, 1.5f, 0.3f),
                    new Bucket(1.5f, 2, 0.5f), new Bucket(2, 4, 1)
            });
        }

        @Override
        public final float fractionToValue(float i) {
            return fractionToRaw(i);
        }

        @Override
        public final float valueToFraction(float i) {
            return valueToPosition(i);
        }

        @Override
        public final String getUnit() {
            return "Ratio";
        }

        @Override
        public final String formatValue(float i) {
            return formatNumber(i);
        }

        @Override
        public final String formatNumber(float i) {
            // For example, 1.5 is shown with one decimal and 3 as a whole number.
            float v = fractionToRaw(i);
            // Ratios below 2 get one decimal so that 0.2 to 1.5 stay distinct; the others are
            // shown as whole numbers.
            if (v < 2) return Formats.formatDecimal(v, 1, false);
            else return Formats.formatDecimal(v, 0, false);
        }
    }
}
