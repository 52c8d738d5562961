/*
 * Defines how each channel parameter of MixerModule maps between a 0-to-1 control fraction and its
 * real value, and how that value is shown. The constructor adjusts the EQ curve for a few
 * parameter numbers. It also fills scalesByName with named scales for compressor mode, high cut,
 * filter types, sends, the multiband compressor and tap tempo. The create* overrides each return a
 * new scale object per call, or null where this device has none. Several scales override
 * formatValue or the conversions to show frequencies, times in milliseconds, inverted ranges or
 * octaves.
 */
package blob.params9;

import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.ZeroCurve;
import blob.ep.DecibelAxis;
import blob.ep.DecibelRanges;
import blob.om.PanParam;
import blob.format.Formats;
import blob.rhythm.MathUtil;
import blob.mixer39.MixerModule;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.el.SeriesGroup;

public final class ChannelParams extends ChartScales {


    public ChannelParams(MixerModule x) {
        super(x);
        // Parameter numbers 4, 50 and 51 are shifted up by 0.35, and 5, 52 and 53 down by 0.35.
        // Every other number keeps offset 0 and, below, multiplier 1, so it is drawn unchanged.
        curve = new ZeroCurve() {
            @Override
            public final float getOffset(int paramNo) {
                switch (paramNo) {
                    case(4):
                    case(51):
                    case(50):
                        return 0.35f;
                    case(5):
                    case(53):
                    case(52):
                        return -0.35f;
                    default:
                        return 0;
                }
            }


            @Override
            public final float getMultiplier(int paramNo, Band point,
                    int pointNo, float nf) {
                // Each pair shares a multiplier: 4 and 5 use 0.7, 50 and 52 use 0.55, and 51 and
                // 53 use 0.60. The band, point number and nf arguments do not affect the result.
                switch (paramNo) {
                    case(4):
                        return 0.7f;
                    case(5):
                        return 0.7f;
                    case(50):
                        return 0.55f;
                    case(52):
                        return 0.55f;
                    case(51):
                        return 0.60f;
                    case(53):
                        return 0.60f;
                    default:
                        return 1f;
                }
            }
        };
        // For compMode the raw code equals the index, from Corrective 0 to Vintage 3.
        scalesByName.put("compMode", new ChoiceScale("Mode",
                new TextChoice[]{new TextChoice("Corrective", 0, 0), new TextChoice(
                "Adaptive", 1, 1),
                new TextChoice("Creative", 2, 2), new TextChoice(
                "Vintage", 3, 3)}));
        // Shows the raw frequency, 40 Hz to 20 kHz, through formatFrequency rather than the
        // inherited formatting.
        scalesByName.put("hcFreq", new LabeledAxis(40f,
                20000f, 100f, " Hz", 0, "Freq", 1f) {


            @Override
            public final String formatValue(float fv) {
                return Formats.formatFrequency(
                        fractionToRaw(fv));
            }
        });
        // Each filter-type choice comes from FilterFactory with its list index as the second
        // argument; low cut passes 8 and 10 as first arguments, and high cut passes 11 and 12.
        scalesByName.put("lcType",
                new ChoiceScale("Mode", new TextChoice[]{
                        FilterFactory.createFilter(8,
                                0),
                        FilterFactory.createFilter(10,
                                1)}));
        scalesByName.put("hcType",
                new ChoiceScale("Mode", new TextChoice[]{
                        FilterFactory.createFilter(11,
                                0),
                        FilterFactory.createFilter(12,
                                1)}));
        scalesByName.put("sendsLevel", new DecibelAxis.DecibelRuler(6f));
        // The second number of each choice is its raw code and the third its index. RMS and
        // Vintage each have their own index.
        scalesByName.put("mbW", new ChoiceScale("Slope", new TextChoice[]{
            new TextChoice("12dB", 65, 0),
            new TextChoice("24dB", 63, 1)
        }));
        scalesByName.put("mbM", new ChoiceScale("Mode", new TextChoice[]{
            new TextChoice("Peak", 0, 0), new TextChoice("RMS", 1, 1),
            new TextChoice("Vintage", 2, 2)
        }));
        scalesByName.put("mbThr", new LinearAxis(-60f, 20f, .1f,
                " dB", 1, "Threshold", 1f));
        scalesByName.put("mbG", new LinearAxis(-18f, 18f, .1f,
                " dB", 1, "Gain", .5f));
        scalesByName.put("mbK", new LinearAxis(4f, 40f, .1f,
                " dB", 1, "Knee", .5f));
        // Range runs from -24 to 18 dB, and 4/7 is the fraction at which 0 dB falls on this linear
        // span, since -24 + 4/7 × 42 = 0. Gain uses .5 the same way on -18 to 18.
        scalesByName.put("mbRa", new LinearAxis(-24f, 18f,
                .1f, " dB", 1, "Range", 4f / 7f));
        scalesByName.put("mbAt", new LabeledAxis(.5f, 500f,
                200f, " ms", 0, "Attack", 1f / 2));
        scalesByName.put("mbRe", new LabeledAxis(5f, 5000f,
                200f, " ms", 0, "Release", 1f / 2));
        // The three crossover scales cover 25-250 Hz, 250-2500 Hz and 1000-16000 Hz, so the upper
        // two overlap between 1 and 2.5 kHz.
        scalesByName.put("mbF0", new LabeledAxis(25f, 250f,
                200f, " Hz", 0, "X-Over", .5f));
        scalesByName.put("mbF1", new LabeledAxis(250f,
                2500f, 200f, " Hz", 0, "X-Over", .5f));
        scalesByName.put("mbF2", new LabeledAxis(1000f,
                16000f, 200f, " Hz", 0, "X-Over", .5f));
        // Tap tempo runs from 0.25 to 2 s. formatValue converts the raw seconds to milliseconds
        // for formatElapsed, so a fraction mapping to 0.5 s is formatted from 500. numericDigits
        // is set on the instance before it is stored under tt.
        LinearAxis tapTempo;
        (tapTempo = new LinearAxis(.25f, 2f,
                .005f, " s", "Global Tap", .5f) {
            @Override
            public final String formatValue(float fraction) {
                return Formats.formatElapsed(
                        fractionToRaw(fraction) * 1000f);
            }
        }).numericDigits = 3;
        scalesByName.put("tt", tapTempo);
    }


    @Override
    public final SeriesGroup createSecondAlt() {
        // The colour choices come from the model's palette for mode 0, wrapped so that stored
        // colours are matched with an opaque alpha.
        return new ColorParam("Color", scaleOwner.model.colorsFor(0));
    }


    @Override
    public final BaseScale createGain() {
        return new NumericScale(-2.5f, 45f, 2.5f, " dB", 1,
                "Gain");
    }


    @Override
    public final BaseScale createWideGain() {
        return null;
    }


    @Override
    public final DecibelRanges createSpec() {
        return new DecibelRanges(20f);
    }


    @Override
    public final BaseScale createDelayTime() {
        // Short delay runs 0 to 0.05 s and is shown through formatElapsed in milliseconds, so 0.02
        // s is formatted from 20.
        return new LinearAxis(0f, .05f, .0001f, " s", 3,
                "Delay", 0) {
            @Override
            public final String formatValue(float fraction) {
                return Formats.formatElapsed(fractionToRaw(fraction) * 1000f);
            }
        };
    }


    @Override
    public final BaseScale createLongDelayScale() {
        // Same display as the short delay, but with ten times the range, up to 0.5 s.
        return new LinearAxis(0f, .5f, .0001f, " s", 3,
                "Delay", 0) {
            @Override
            public final String formatValue(float fraction) {
                return Formats.formatElapsed(fractionToRaw(fraction) * 1000f);
            }
        };
    }


    @Override
    public final BaseScale createSpareScale() {
        return null;
    }


    @Override
    public final LabeledScale createPan() {
        return new PanParam();
    }


    @Override
    public final BaseScale createGateThreshold() {
        return new LinearAxis(-50f, 25f, .5f,
                " dB", 1, "Thr", 1f);
    }


    // Shown as attenuation, so the sign is flipped both ways
    @Override
    public final BaseScale createGateRange() {
        // Example: a fraction whose base value is 40 comes back as -40, and valueToFraction(-40)
        // looks up 40, so the two stay inverse.
        return new LinearAxis(0f, 100f, 1f, " dB", 0,
                "Range", .5f) {
            @Override
            public final float fractionToValue(float fv) {
                return -super.fractionToValue(fv);
            }


            @Override
            public final float valueToFraction(float v) {
                return super.valueToFraction(-v);
            }
        };
    }


    @Override
    public final BaseScale createGateAttack() {
        // Gate attack spans 20 µs to 20 ms, while hold and release share 2 ms to 2 s.
        return new LabeledAxis(20e-6f, .02f, 150f, " s", 0,
                "Attack", .5f);
    }


    @Override
    public final BaseScale createGateHold() {
        return new LabeledAxis(.002f, 2f, 150f, " s", 0,
                "Hold", .5f);
    }


    @Override
    public final BaseScale createGateRelease() {
        return new LabeledAxis(.002f, 2f, 150f, " s", 0,
                "Release", .5f);
    }


    @Override
    public final NumericScale createCompMix() {
        return null;
    }


    @Override
    public final BaseScale createCompAttack() {
        return new LabeledAxis(200e-6f, .1f, 150f, " s",
                0, "Attack", .5f);
    }


    @Override
    public final BaseScale createCompGain() {
        return new LinearAxis(0f, 24f, .5f, " dB", 1,
                "Gain", 0);
    }


    @Override
    public final BaseScale createSideScale() {
        return null;
    }


    @Override
    public final BaseScale createCompKnee() {
        return new ChoiceScale("Knee", new TextChoice[]{new TextChoice("Hard", 0, 0),
                new TextChoice("Med", 1, 1), new TextChoice("Soft", 2, 2)});
    }


    @Override
    public final BaseScale createCompRatio() {
        return new LabeledAxis(1f, 25f, 150f,
                "", 2, "Ratio", 0);
    }


    @Override
    public final BaseScale createCompRelease() {
        return new LabeledAxis(.05f, 3f, 150f, " s",
                0, "Release", .5f);
    }


    @Override
    public final BaseScale createCompThreshold() {
        // Compressor threshold reuses the gate's -50 to 25 dB scale as a separate new instance, so
        // changing createGateThreshold changes both.
        return createGateThreshold();
    }


    // Values at or below -90 dB snap to -100 dB
    @Override
    public final BaseScale createLevelScale() {
        return new DecibelAxis.DecibelRuler() {
            @Override
            public final float fractionToValue(float fraction) {
                // Example: a base result of -95 dB becomes -100, while -89 dB passes through
                // unchanged.
                float result;
                return (result = super.fractionToValue(fraction))
                        <= -90f ? -100f : result;
            }
        };
    }


    @Override
    public final BaseScale createLowCutFreq() {
        return new LabeledAxis(16f, 10000f, 100f,
                "Freq") {
            @Override
            public final String formatValue(float fraction) {
                return Formats.formatFrequency(
                        fractionToRaw(fraction));
            }
        };
    }


    @Override
    public final BaseScale createFreqScale() {
        return new LabeledAxis(16f, 25000f, 200f,
                " Hz", 0, "Freq", 0) {
            @Override
            public final String formatValue(float fraction) {
                return Formats.formatFrequency(
                        fractionToRaw(fraction));
            }
        };
    }


    @Override
    public final BaseScale createEqGain() {
        // EQ gain is symmetric at ±16.2 dB, so .5 lands on 0 dB.
        return new LinearAxis(-16.2f, 16.2f, .1f,
                " dB", "Gain", .5f);
    }


    // Q is stored as a bandwidth factor and shown in octaves
    @Override
    public final BaseScale createQValue() {
        // The raw axis runs in bandwidth factors, from that of 5.3 octaves to that of 0.3.
        // fractionToValue turns a raw factor into octaves, and valueToFraction turns octaves back
        // into a factor before locating it with valueToPosition.
        return new LinearAxis((float) MathUtil.octaveBandwidthFactor(
                5.3f), (float) MathUtil.octaveBandwidthFactor(.3f),
                .1f, "", "Q", .5f) {
            @Override
            public final float fractionToValue(float fv) {
                return (float) MathUtil.
                        octavesFromRatio(fractionToRaw(fv));
            }


            @Override
            public final float valueToFraction(float v) {
                return super.valueToPosition((float) MathUtil.
                        octaveBandwidthFactor(v));
            }
        };
    }


    @Override
    public final BaseScale createTrim() {
        // Trim spans -40 to 20 dB, and 2/3 of the 60 dB span up from -40 is 0 dB.
        return new LinearAxis(-40f, 20f, .1f, " dB",
                "Trim", 2f / 3f);
    }
}
