/*
 * Builds the named scale table for a dynamics section and supplies the scales the base class asks
 * for through its factory methods. The constructor fills scalesByName once, keyed by short
 * strings, with choice lists, linear and decibel ranges, bucketed tables and ratio lists. Several
 * entries are anonymous subclasses that convert stored values to and from 8-bit fixed point. Each
 * create method builds a new scale on every call, so no two callers share one.
 */
package blob.dynamics4;

import blob.ek.BucketedScale;
import blob.ek.BucketedScale.Bucket;
import blob.ek.LinearAxis;
import blob.ek.RatioAxis;
import blob.buffer.FixedPoint;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ep.DecibelAxis;
import blob.equalizer4.FilterFactory;
import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.range.DbRange;
import blob.range.GainRange;
import blob.range.IntRange;
import blob.range.LogScaleRange;
import blob.range.ParamBase;
import blob.range.PiecewiseRange;
import blob.scale.BaseScale;

public class ParamRegistry extends ParamBase {

    public ParamRegistry(MixerBase<?> host) {
        super(host);

        // In this list the second number runs 0 to 9 in list order while the first does not (Opto
        // is 6 and 2, 16T is 4 and 3), so neither number can be taken from an entry's position.
        scalesByName.put("cm", new ChoiceScale("Mode", new TextChoice[]{
            new TextChoice("Manual Peak", 0, 0),
            new TextChoice("Manual RMS", 1, 1),
            new TextChoice("Opto", 6, 2),
            new TextChoice("16T", 4, 3),
            new TextChoice("16 VU", 5, 4),
            new TextChoice("Ducker", 7, 5),
            new TextChoice("Peak Limiter", 8, 6),
            new TextChoice("Mighty", 9, 7),
            new TextChoice("Opt Tronik", 10, 8),
            new TextChoice("Bus", 11, 9),}));

        // In "lrc", "sA", "sRel" and "sRa" both numbers equal the list index and the labels are
        // display text only; "Auto" in "sRel" is simply index 4.
        scalesByName.put("lrc", new ChoiceScale("Ratio",
                new TextChoice[]{
            new TextChoice("All", 0, 0),
            new TextChoice("4", 1, 1),
            new TextChoice("8", 2, 2),
            new TextChoice("12", 3, 3),
            new TextChoice("20", 4, 4)}));

        scalesByName.put("sA", new ChoiceScale("Attack",
                new TextChoice[]{
            new TextChoice("0.1", 0, 0),
            new TextChoice("0.3", 1, 1),
            new TextChoice("1", 2, 2),
            new TextChoice("3", 3, 3),
            new TextChoice("10", 4, 4),
            new TextChoice("30", 5, 5)}));

        scalesByName.put("sRel", new ChoiceScale("Release",
                new TextChoice[]{
            new TextChoice("0.1", 0, 0),
            new TextChoice("0.3", 1, 1),
            new TextChoice("0.6", 2, 2),
            new TextChoice("1.2", 3, 3),
            new TextChoice("Auto", 4, 4)}));

        scalesByName.put("sRa", new ChoiceScale("Ratio", new TextChoice[]{
            new TextChoice("1.5", 0, 0),
            new TextChoice("2", 1, 1),
            new TextChoice("4", 2, 2),
            new TextChoice("10", 3, 3)}));

        // ThresholdParam counts quarter steps from -15 to 15 and shows one decimal plus " dB".
        scalesByName.put("sThr", new ThresholdParam());

        scalesByName.put("sGain", new DbRange("Gain", -5, 15, 0.1f, 1, 0.25f));

        // One array instance is passed to both "oA" and "oR", so both list the same three choices
        // with the same numbers.
        final TextChoice[] tendencies = new TextChoice[]{
            new TextChoice("Fast", 0, 0),
            new TextChoice("Med", 1, 1),
            new TextChoice("Slow", 2, 2),};
        scalesByName.put("oA", new ChoiceScale("Attack", tendencies));
        scalesByName.put("oR", new ChoiceScale("Recovery", tendencies));

        scalesByName.put("lInLvl", new PiecewiseRange("Input", 0.18f, 194f, 350f, 1f));
        scalesByName.put("lOutLvl", new PiecewiseRange("Output", .002f, 1200f, 280f, 0.1f));

        // Each TableParam stores values as 16-bit fixed point; these buckets are contiguous, each
        // ending where the next begins, spanning 670 to 1096.
        scalesByName.put("lAt", new TableParam(new Bucket[]{
            Bucket.of(670, 737, 10),
            Bucket.of(737, 776, 10),
            Bucket.of(776, 838, 10),
            Bucket.of(838, 944, 10),
            Bucket.of(944, 1008, 10),
            Bucket.of(1008, 1096, 10)}, "", "Attack"));

        // Same layout, with bounds crossing zero from -195 to 334.
        scalesByName.put("lRel", new TableParam(new Bucket[]{
            Bucket.of(-195, -163, 10),
            Bucket.of(-163, -144, 10),
            Bucket.of(-144, -109, 10),
            Bucket.of(-109, 58, 10),
            Bucket.of(58, 255, 10),
            Bucket.of(255, 334, 10)}, "", "Release"));

        scalesByName.put("mThr", new DbRange("Thr", -36, 18, 0.5f, 1));

        scalesByName.put("mOut", new DbRange("Output", -18, 18, 0.5f, 1));

        // Unlike "lAt" and "lRel", ReleaseTable passes stored values through without fixed-point
        // conversion.
        scalesByName.put("mRel", new ReleaseTable());

        scalesByName.put("oTG", new LinearAxis(0, 100, 1, "", 0, "Gain", 0.5f));
        scalesByName.put("oTPr", new LinearAxis(0, 100, 1, "", 0, "Peak Reduction", 0.5f));
        scalesByName.put("oTe", new LinearAxis(0, 31, 1, "", 0, "Emphasis", 0));

        scalesByName.put("pLc", new ChoiceScale("Mode", new TextChoice[]{
            FilterFactory.createFilter(24, 1),
            FilterFactory.createFilter(25, 2),
            FilterFactory.createFilter(26, 3)}));

        // "pm" holds two entries whose second numbers are 0 and 2, so no entry carries 1.
        scalesByName.put("pm", new ChoiceScale("Model", new TextChoice[]{
            new TextChoice("None", 0, 0),
            new TextChoice("Tube Stage", 22, 2),}));

        scalesByName.put("preampMode", new ChoiceScale("Mode", new TextChoice[]{
            new TextChoice("Pentode", 0, 0),
            new TextChoice("Triode", 1, 1),
            new TextChoice("Warm pentode", 2, 2),
            new TextChoice("Dual pentode", 3, 3),
            new TextChoice("Pentode triode", 4, 4),
            new TextChoice("High drive", 5, 5)}));

        scalesByName.put("preampTubeStage", new DbRange("Level", -24, 12, 1, 0));

        scalesByName.put("preampFine", new IntRange(0, 255, 0, 255, 1, "", 0, "Fine", 0.5f));

        scalesByName.put("ammWeight", new DbRange("Weight", -15, 15, 0.1f, 1));

        // "dw" stores values as 8-bit fixed point. fractionToValue clamps the raw value to at
        // least -90 before converting, so a raw -120 is stored as the fixed-point form of -90;
        // valueToFraction truncates the stored value to an int before converting it back.
        scalesByName.put("dw", new DecibelAxis(0, (byte) 0) {
            @Override
            public final float valueToFraction(float f) {
                return valueToPosition(FixedPoint.fixed8ToFloat((int) f));
            }

            @Override
            public final float fractionToValue(float f) {
                return FixedPoint.floatToFixed8(Math.max(-90f, fractionToRaw(f)));
            }
        });

        scalesByName.put("pB1Type", new ChoiceScale("Type", new TextChoice[]{
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(4, 6),
            FilterFactory.createFilter(3, 11)}));

        scalesByName.put("pB4Type", new ChoiceScale("Type", new TextChoice[]{
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(5, 7),
            FilterFactory.createFilter(2, 10)}));

        scalesByName.put("scFt", new ChoiceScale("Type", new TextChoice[]{
            FilterFactory.createFilter(3, 11),
            FilterFactory.createFilter(15, 8),
            FilterFactory.createFilter(2, 10)
        }));

        // "csIn" spans -66 to 15.5 in three contiguous buckets, the last given 180 where the first
        // two have 10. Stored values are 8-bit fixed point; formatNumber treats its argument as a
        // fraction, converting it through fractionToRaw and printing one decimal, and formatValue
        // appends " dB".
        scalesByName.put("csIn", new BucketedScale(new Bucket[]{
            Bucket.of(-66.0f, -50.398f, 10),
            Bucket.of(-50.398f, -24.097656f, 10),
            Bucket.of(-24.097656f, 15.5f, 180)}, "Input") {
            @Override
            public final float valueToFraction(float f) {
                return valueToPosition(FixedPoint.fixed8ToFloat((int) f));
            }

            @Override
            public final float fractionToValue(float f) {
                return FixedPoint.floatToFixed8(fractionToRaw(f));
            }

            @Override
            public final String formatValue(float f) {
                return formatNumber(f) + " dB";
            }

            @Override
            public final String formatNumber(float f) {
                return Formats.formatDecimal(fractionToRaw(f), 1, false);
            }
        });

        // Same conversion and formatting as "csIn", over -76 to 30.
        scalesByName.put("csOut", new BucketedScale(new Bucket[]{
            Bucket.of(-76.0f, -26.699219f, 10),
            Bucket.of(-26.699219f, -9.097656f, 10),
            Bucket.of(-9.097656f, 30.0f, 180)}, "Output") {
            @Override
            public final float valueToFraction(float f) {
                return valueToPosition(FixedPoint.fixed8ToFloat((int) f));
            }

            @Override
            public final float fractionToValue(float f) {
                return FixedPoint.floatToFixed8(fractionToRaw(f));
            }

            @Override
            public final String formatValue(float f) {
                return formatNumber(f) + " dB";
            }

            @Override
            public final String formatNumber(float f) {
                return Formats.formatDecimal(fractionToRaw(f), 1, false);
            }
        });

        scalesByName.put("csAt", new LinearAxis(0, 100, 1, "", 0, "Attack", 0));

        scalesByName.put("csRel", new LinearAxis(0, 100, 1, "", 0, "Release", 0));

        // "csRat", "csDet" and "csDist" keep both numbers equal to the list index, including the
        // non-numeric ratios Smash and Brit.
        scalesByName.put("csRat", new ChoiceScale("Ratio", new TextChoice[]{
            new TextChoice("2:1", 0, 0),
            new TextChoice("3:1", 1, 1),
            new TextChoice("4:1", 2, 2),
            new TextChoice("6:1", 3, 3),
            new TextChoice("10:1", 4, 4),
            new TextChoice("20:1", 5, 5),
            new TextChoice("Smash", 6, 6),
            new TextChoice("Brit", 7, 7)}));

        scalesByName.put("csDet", new ChoiceScale("Detection", new TextChoice[]{
            new TextChoice("Off", 0, 0),
            new TextChoice("HP", 1, 1),
            new TextChoice("Bell", 2, 2),
            new TextChoice("Both", 3, 3)}));

        scalesByName.put("csDist", new ChoiceScale("Distortion", new TextChoice[]{
            new TextChoice("Off", 0, 0),
            new TextChoice("A", 1, 1),
            new TextChoice("B", 2, 2),
            new TextChoice("C", 3, 3),
            new TextChoice("D", 4, 4),}));

        // Here the second numbers are 0, 2, 4, 3, so list position and second number differ for
        // Post PEQ and Post Compressor.
        scalesByName.put("bt", new ChoiceScale("Signal Tap", new TextChoice[]{
            new TextChoice("Post Preamp", 0, 0),
            new TextChoice("Post PEQ", 1, 2),
            new TextChoice("Post Compressor", 2, 4),
            new TextChoice("Post Delay/AMM", 3, 3)}));

        scalesByName.put("dos", new ChoiceScale("Source", new TextChoice[]{
            new TextChoice("Post Preamp", 0, 0),
            new TextChoice("Post HPF", 1, 1),
            new TextChoice("Post Gate", 2, 2),
            new TextChoice("Post Insert Return", 3, 3),
            new TextChoice("Post PEQ", 4, 4),
            new TextChoice("Post Compressor", 5, 5),
            new TextChoice("Post Delay", 6, 6),}));

        // First numbers are 12, 7, 19, 13, 14 and second numbers 0, 1, 4, 2, 3: Expander sits
        // third in the list but carries 4 as its second number.
        scalesByName.put("gm", new ChoiceScale("Mode",
                new TextChoice[]{
            new TextChoice("Gate", 12, 0),
            new TextChoice("Ducker", 7, 1),
            new TextChoice("Expander", 19, 4),
            new TextChoice("Dual Expander", 13, 2),
            new TextChoice("Source Expander", 14, 3)}));

        // 39 ratios in strictly ascending order from 1 to 20, spaced finely below 2 and coarsely
        // above 6.
        scalesByName.put("gExpR", new RatioAxis(new float[]{1, 1.03f, 1.05f, 1.07f, 1.1f,
            1.15f, 1.2f, 1.25f, 1.3f, 1.35f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2,
            2.3f, 2.5f, 2.7f, 3, 3.3f, 3.5f, 3.7f, 4, 4.3f, 4.5f, 4.7f, 5, 5.3f,
            5.5f, 5.7f, 6, 7, 8, 10, 12, 16, 20
        }));

        scalesByName.put("pseS", new ChoiceScale("Speed", new TextChoice[]{
            new TextChoice("Slow", 0, 0),
            new TextChoice("Medium", 1, 1),
            new TextChoice("Fast", 2, 2),
        }));

        // "ger" is a second release scale, 0.05 to 300, separate from the 20 to 2000 one
        // createReleaseParam builds.
        scalesByName.put("ger", new LogScaleRange(0.05f, 300, "Release"));
    }

    /**
     * Each call builds a new delay scale with a 65535-sample ceiling at 96 samples per
     * millisecond.
     */
    @Override
    public final BaseScale createMaxDelay() {
        return new DelayMsMax();
    }

    /**
     * Same as above with a 32764-sample ceiling.
     */
    @Override
    public final BaseScale createMediumDelay() {
        return new DelayMsMedium();
    }

    /**
     * Attack, release and hold use LogScaleRange with bounds 0.03 to 300, 20 to 2000 and 10 to
     * 5000.
     */
    @Override
    public final BaseScale createAttackParam() {
        return new LogScaleRange(0.03f, 300, "Attack");
    }

    @Override
    public final BaseScale createReleaseParam() {
        return new LogScaleRange(20, 2000, "Release");
    }

    @Override
    public final BaseScale createHoldParam() {
        return new LogScaleRange(10, 5000, "Hold");
    }

    /**
     * createRatioTable and createSecondRatioTable each return a fresh RatioTable, so the two ratio
     * scales are separate objects.
     */
    @Override
    public final RatioAxis createRatioTable() {
        return new RatioTable();
    }

    @Override
    public final BaseScale createGainParam() {
        // Anonymous GainRange whose only change is that getUnit returns "Gain".
        return new GainRange(0, 60, 20) {
            @Override
            public final String getUnit() {
                return "Gain";
            }
        };
    }

    @Override
    public final BaseScale createSecondRatioTable() {
        return new RatioTable();
    }
}
