/*
 * Builds the parameter scales for a dynamics device. The constructor fills the inherited
 * scalesByName map under short string keys with model choices, time, level, ratio, release and
 * filter-type scales, and replaces the curve with a ZeroCurve that changes the multiplier for two
 * band layers. The create* overrides supply the DynamicsDevice factory scales for threshold,
 * low-cut frequency, mix, gain, trim and knee. Other code reaches these scales through the map key
 * or the factory method.
 */
package blob.dm7dynamics;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.ZeroCurve;
import blob.eo.DecadeScaledConverter;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.ek.ReversedTableScale;
import blob.range.IntRange;
import blob.scale.BaseScale;
import blob.track2.MixerChannel;
import blob.dynamics13.DynamicsDevice;
import blob.dynamics13.KneeParam;

public final class CompressorEffect extends DynamicsDevice
{
    /**
     * Eight model names, the same number of entries as the "cm" choice list below.
     */
    public static final String[] MODEL_NAMES = new String[]
        {"PM Comp", "Classic Comp", "GATE", "DE-ESSER", "EXPANDER",
            "DUCKING", "FET LIMITER", "DiodeBridgeComp"};

    /**
     * Linear axis with a 0.5 dB step whose outside values are counted in half-dB units.
     * fractionToValue doubles the base result and valueToFraction halves its input first, so the
     * two stay inverse. For example, a fraction the base axis maps to -12.5 dB comes out as -25,
     * and -25 maps back to that same fraction.
     */
    static final class DbRange extends LinearAxis
    {
        public DbRange(float min, float max, String label)
        {
            super(min, max, 0.5f, " dB", 1, label, 0.5f);
        }

        @Override
        public float fractionToValue(float fraction)
        {
            return super.fractionToValue(fraction) / 0.5f;
        }

        @Override
        public float valueToFraction(float value)
        {
            return super.valueToFraction(value * 0.5f);
        }
    }

    public CompressorEffect(MixerChannel mb)
    {
        super(mb);

        // Six model choices. The "cm" list below repeats them in the same order and adds FET
        // Limiter and Diode Bridge. The third TextChoice argument runs 0, 1, 2 in list order in
        // both lists.
        scalesByName.put("gm", new ChoiceScale("Model",
            new TextChoice("Comp", 2, 0),
            new TextChoice("Comp 260", 7, 1),
            new TextChoice("Gate", 0, 2),
            new TextChoice("De-Esser", 6, 3),
            new TextChoice("Expander", 3, 4),
            new TextChoice("Ducker", 1, 5)));

        scalesByName.put("cm", new ChoiceScale("Model",
            new TextChoice("Comp", 2, 0),
            new TextChoice("Comp 260", 7, 1),
            new TextChoice("Gate", 0, 2),
            new TextChoice("De-Esser", 6, 3),
            new TextChoice("Expander", 3, 4),
            new TextChoice("Ducker", 1, 5),
            new TextChoice("FET Limiter", 8, 6),
            new TextChoice("Diode Bridge", 9, 7)));

        scalesByName.put("c2a", new DecadeScaledConverter(new LabeledAxis(0.01f, 80f, 2f * 100, " ms",
            0, "Attack", 1f / 2), 3));
        scalesByName.put("c2r", new DecadeScaledConverter(new LabeledAxis(6.2f, 999f, 200f, " ms",
            0, "Release", 1f / 2), 1));
        scalesByName.put("c2ra", new DecadeScaledConverter(compRatio, 2));
        // Threshold and gain use DbRange, so their values are half-dB counts: the -50 to 0 dB
        // threshold travels as -100 to 0.
        scalesByName.put("dbt", new DbRange(-50, 0, "Threshold"));
        scalesByName.put("dbg", new DbRange(0, 20, "Gain"));
        scalesByName.put("dbra", new ReversedTableScale("Ratio", "", 1.5f, 2, 3, 4, 6, 12, 20));
        scalesByName.put("dbr", new ChoiceScale("Release", new TextChoice("100", 0, 0),
            new TextChoice("400", 1, 1), new TextChoice("800", 2, 2),
            new TextChoice("1.5s", 3, 3), new TextChoice("Auto 1", 4, 4),
            new TextChoice("Auto 2", 5, 5)));

        scalesByName.put("fi", new DbRange(-54, 0, "Input"));
        scalesByName.put("fo", new DbRange(-54, 0, "Output"));
        scalesByName.put("fr", new ChoiceScale("Ratio", new TextChoice("4", 0, 0),
            new TextChoice("8", 1, 1), new TextChoice("12", 2, 2), new TextChoice("20", 3, 3),
            new TextChoice("All", 4, 4)));

        scalesByName.put("fta", new IntRange(0.02f, 0.8f, 78, 0, 0.01f, " ms", 2,
            "Attack", 1f / 2));
        scalesByName.put("ftr", new IntRange(50, 1100, 105, 0, 0.01f, " ms", 2,
            "Release", 0.5f));

        scalesByName.put("lcT", new ChoiceScale("Type",
            FilterFactory.createFilter(7, 6),
            FilterFactory.createFilter(8, 12),
            FilterFactory.createFilter(9, 18),
            FilterFactory.createFilter(10, 24)));

        scalesByName.put("hcT", new ChoiceScale("Type",
            FilterFactory.createFilter(11, 6),
            FilterFactory.createFilter(12, 12)));

        scalesByName.put("scft", new ChoiceScale("Type",
            FilterFactory.createFilter(16, 0),
            FilterFactory.createFilter(7, 1),
            FilterFactory.createFilter(6, 2),
            FilterFactory.createFilter(11, 3)));

        // The replacement curve changes only the multiplier for layers 4 and 5.
        curve = new ZeroCurve()
        {
            @Override
            public float getMultiplier(int bandLayer, Band band, int behavior, float filterResponseAmplitude)
            {
                // Multiplier grows with filter response: amplitude 0 gives 0.5, and amplitude 5
                // gives 0.5 + 0.5 = 1.0. All other layers keep the base ZeroCurve result.
                if (bandLayer == 4 || bandLayer == 5)
                    return 0.5f + filterResponseAmplitude * 0.1f;
                return super.getMultiplier(bandLayer, band, behavior, filterResponseAmplitude);
            }
        };

        scalesByName.put("lq", new DecadeScaledConverter(new LabeledAxis(0.1f, 10, 75f * 2, "",
            1, "Q", 0.5f), 3));

        scalesByName.put("plos", new ChoiceScale("Type",
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(4, 1)));
        scalesByName.put("phis", new ChoiceScale("Type",
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(5, 1)));
        scalesByName.put("chSrcSel", new ChoiceScale("Src", new TextChoice("A", 0, 0), new TextChoice("B", 1, 1)));
    }

    @Override
    public BaseScale createCompThreshold()
    {
        return new DecadeScaledConverter(new LinearAxis(-60f, 0, 0.1f, " dB", "Thr", 1), 2);
    }

    @Override
    public BaseScale createLowCutFreq()
    {
        return new DecadeScaledConverter(new LabeledAxis(20f, 2000, 500,
            " Hz", 0, "Lowcut", 0.2f), 1);
    }

    @Override
    public NumericScale createCompMix()
    {
        return new LinearAxis(0f, 100f, 1f, " %", "Mix", 1);
    }

    @Override
    public BaseScale createCompGain()
    {
        return new DecadeScaledConverter(new LinearAxis(-20, 40, 1f,
            " dB", "Gain", 1f / 3), 2);
    }

    @Override
    public BaseScale createTrim()
    {
        return new DecadeScaledConverter(new LinearAxis(-96, 24f, 0.1f,
            " dB", 1, "Trim", 0.5f), 2);
    }

    @Override
    public BaseScale createCompKnee()
    {
        // The knee scale prints its value through formatNumber alone and passes no unit text.
        return new KneeParam(6, 0.25f)
        {
            @Override
            public String formatValue(float value)
            {
                return formatNumber(value);
            }
        };
    }
}
