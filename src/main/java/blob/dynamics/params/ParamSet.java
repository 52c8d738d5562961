/*
 * Supplies the named scales and parameter scales for an effect processor's charts. The constructor
 * fills the inherited scalesByName map with choice lists and axes keyed by short names, then
 * installs a curve. Each create method returns a new scale on every call, or null where the
 * processor has no such parameter. Many axes override the fraction mapping so that a fraction maps
 * linearly onto a step count rather than onto the displayed range.
 */
package blob.dynamics.params;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics9.EffectProcessor;
import blob.equalizer4.Band;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.ZeroCurve;
import blob.sends.SendPoint;
import blob.ek.BucketScale;
import blob.ek.BucketedScale;
import blob.ek.ChartScales;
import blob.ek.DelegatingConverter;
import blob.ek.LinearAxis;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.ek.TableScale;
import blob.eo.DecadeScaledConverter;
import blob.format.Formats;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.scale.Tick;

public final class ParamSet extends ChartScales {

    public ParamSet(EffectProcessor processor) {
        super(processor);

        this.scalesByName.put("sS", new ChoiceScale("Src", new TextChoice[] {new TextChoice("A", 0, 0), new TextChoice("B", 1, 1)}));
        this.scalesByName.put("sF", new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(3, 0),
                FilterFactory.createFilter(6, 1),
                FilterFactory.createFilter(2, 2)
        }));
        this.scalesByName.put("pF", new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(4, 1)
        }));
        this.scalesByName.put("pL", new ChoiceScale("Type", new TextChoice[] {
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(5, 1),
                FilterFactory.createFilter(2, 2)
        }));

        this.scalesByName.put("tap", new ChoiceScale("Tap", new SendPoint[] {SendPoint.of(0x04, 0x01), SendPoint.of(0x05, 0x00)}));
        this.scalesByName.put("d1", new ChoiceScale("Model", new TextChoice[] {
                new TextChoice("Gate", 0, 0),
                new TextChoice("Expander", 1, 1),
                new TextChoice("De-Esser", 2, 2)}));
        this.scalesByName.put("d2", new ChoiceScale("Model", new TextChoice[] {new TextChoice("Comp", 0, 0), new TextChoice("Ducker", 1, 1)}));

        // The sign is flipped on the way in and on the way out, so -20 dB enters the base axis as
        // 20 and the base result is negated back. dThr and the threshold factories below use the
        // same pattern.
        this.scalesByName.put("eThr", new LinearAxis(-60, 0, 1, " dB", 0, "Thr", 1f) {
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(-value);
            }

            @Override
            public final float fractionToValue(float fraction) {
                return -super.fractionToValue(fraction);
            }
        });
        // Ratio here is a plain linear 1..64 axis in whole steps, unlike the table that
        // createCompRatio returns.
        this.scalesByName.put("eRat", new LinearAxis(1, 64, 1, "", 0, "Ratio", 0));
        this.scalesByName.put("eKne", new TableScale.ClampedTableScale(new float[] {0, 0.1f, 0.2f}, "", "Knee"));
        this.scalesByName.put("dThr", new LinearAxis(-40, 0, 1, " dB", 0, "Thr", 1f) {
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(-value);
            }

            @Override
            public final float fractionToValue(float fraction) {
                return -super.fractionToValue(fraction);
            }
        });
        // The fraction maps onto 0..90 and ignores the 1..10 kHz bounds: 0.5 gives 45. The figure
        // 90 is the number of 0.1 steps across 1..10.
        this.scalesByName.put("dF", new LinearAxis(1, 10, 0.1f, " kHz", 1, "Freq", 0.5f) {
            @Override
            public final float fractionToValue(float fraction) {
                return 90f * fraction;
            }

            @Override
            public final float valueToFraction(float value) {
                return value / 90F;
            }
        });
        this.scalesByName.put("dQ", new LinearAxis(0, 27, 1f, "", 0, "Q", 0.5f));

        // The fraction maps onto 0..9, the number of 6 dB steps in -60..-6 (54 / 6 = 9), so 0.5
        // gives 4.5.
        this.scalesByName.put("duThr", new LinearAxis(-60, -6, 6f, " dB", 0, "Thr", 1f) {
            @Override
            public final float valueToFraction(float value) {
                return value / 9f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return 9f * fraction;
            }
        });
        // The buckets give 3 + 2 + 1 = 6 steps (3, 6, 9, 12, then 18, 24, then 80 dB), and the
        // fraction maps onto 0..6 to match.
        this.scalesByName.put("duRan", new BucketScale(
                new BucketedScale.Bucket[] {
                        new BucketedScale.Bucket(3f, 12f, 3f),
                        new BucketedScale.Bucket(12f, 24f, 6f),
                        new BucketedScale.Bucket(24f, 80f, 56f)
                },
                " dB", 0,"Range") {
            @Override
            public final float valueToFraction(float value) {
                return value / 6f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return fraction * 6f;
            }
        });
        // 100..5000 ms in 100 ms steps is 49 steps, so the fraction maps onto 0..49. This single
        // axis object serves as both hold and release.
        final LinearAxis dRel = new LinearAxis(100, 5000, 100f, " ms", 0, "Hold", 0.5f) {
            @Override
            public final float valueToFraction(float value) {
                return value / 49f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return 49 * fraction;
            }
        };
        this.scalesByName.put("duH", dRel);
        // Wraps the same dRel instance and changes only the label, so hold and release convert
        // identically.
        this.scalesByName.put("duRel", new DelegatingConverter(dRel) {
            @Override
            public final String getLabel() {
                return "Release";
            }
        });
        // The curve returns a fixed 0.7 multiplier for scale codes 0x04 and 0x05 and defers to the
        // default zero curve for every other code.
        this.curve = new ZeroCurve() {
            @Override
            public final float getMultiplier(int scale, Band context, int index, float x) {
                if (scale == 0x04 || scale == 0x05) {
                    return 0.7f;
                }
                return super.getMultiplier(scale, context, index, x);
            }
        };
    }

    /**
     * This processor has no plain gain scale, so callers get null, as they do from the other
     * factories below that return null.
     */
    @Override
    public final BaseScale createGain() {
        return null;
    }

    @Override
    public final BaseScale createWideGain() {
        // Wide gain runs -18..18 dB in 0.1 dB steps wrapped in a DecadeScaledConverter.
        // createEqGain builds an identical scale.
        return new DecadeScaledConverter(new LinearAxis(-18f, 18f, 0.1f, " dB", 1, "Gain", 0.5f),1);
    }

    @Override
    public final BaseScale createDelayTime() {
        // 0.02 ms steps over 0..341.32 ms give 17066 steps.
        return new DecadeScaledConverter(new LinearAxis(0f, 341.32f, 0.02f, " ms", 2, "Delay", 0f),3);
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
        final LinearAxis scale = new LinearAxis(0, 200f, 1f, "", 0, "Pan", 0.5f);
        // digits is set to 4 on this returned instance only, because each call builds a new axis.
        scale.digits = 4;
        return scale;
    }

    @Override
    public final BaseScale createGateThreshold() {
        // Uses the same sign flip as eThr, over -80..0 dB.
        return new LinearAxis(-80, 0, 1, " dB", 0, "Thr", 1f) {
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(-value);
            }

            @Override
            public final float fractionToValue(float fraction) {
                return -super.fractionToValue(fraction);
            }
        };
    }

    @Override
    public final BaseScale createGateRange() {
        return new LinearAxis(0, 60, 1, " dB", 0, "Range", 1f);
    }

    @Override
    public final BaseScale createGateAttack() {
        return new LinearAxis(0f, 125f, 1f, " ms", 0, "Attack", 0.5f);
    }

    @Override
    public final BaseScale createGateHold() {
        // 990 ms in 10 ms steps is 99 steps. The base fraction is multiplied by 10 on the way in
        // and the base value divided by 10 on the way out.
        return new LinearAxis(0f, 990f, 10f, " ms", 0, "Hold", 0.5f) {
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(value) * 10f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return super.fractionToValue(fraction) / 10f;
            }
        };
    }

    @Override
    public final BaseScale createGateRelease() {
        return new ReleaseParam();
    }

    @Override
    public final NumericScale createCompMix() {
        return null;
    }

    @Override
    public final BaseScale createCompAttack() {
        return new AttackParam();
    }

    @Override
    public final BaseScale createCompGain() {
        return new LinearAxis(0, 20, 1, " dB", 0,"Gain",0);
    }

    @Override
    public final BaseScale createSideScale() {
        return null;
    }

    @Override
    public final BaseScale createCompKnee() {
        return new TableScale.ClampedTableScale(new float[] {0f, 0.1f, 0.20f, 0.30f, 0.40f}, "", "Knee");
    }

    @Override
    public final BaseScale createCompRatio() {
        return new RatioTable();
    }

    @Override
    public final BaseScale createCompRelease() {
        return null;
    }

    @Override
    public final BaseScale createCompThreshold() {
        return new LinearAxis(-49, 0, 1, " dB", 0, "Thr", 1f) {
            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(-value);
            }

            @Override
            public final float fractionToValue(float fraction) {
                return -super.fractionToValue(fraction);
            }
        };
    }

    @Override
    public final BaseScale createLevelScale() {
        return new DbScale();
    }

    @Override
    public final BaseScale createLowCutFreq() {
        // Low cut maps the fraction onto 0..68 steps, independent of the 20..1000 Hz bounds, so
        // 0.25 gives 17.
        return new LogNamedScale(20, 1000, 68f, " Hz", 0, "Freq", 0.2f) {
            @Override
            public final float valueToFraction(float value) {
                return value / 68f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return 68f * fraction;
            }
        };
    }

    @Override
    public final BaseScale createFreqScale() {
        // The full-band frequency maps the fraction onto 0..120 steps, so 0.5 gives 60.
        return new LogNamedScale(20, 20000, 120f, " Hz", 0, "Freq", 0.2f) {
            @Override
            public final float valueToFraction(float value) {
                return value / 120f;
            }

            @Override
            public final float fractionToValue(float fraction) {
                return 120f * fraction;
            }
        };
    }

    @Override
    public final BaseScale createEqGain() {
        return new DecadeScaledConverter(new LinearAxis(-18f, 18f, 0.1f, " dB",1,"Gain", 0.5f), 1);
    }

    @Override
    public final BaseScale createQValue() {
        return new QParam();
    }

    @Override
    public final BaseScale createTrim() {
        // -50..20 dB in 0.5 dB steps is 140 steps, so the fraction maps onto 0..140 and 0.5 gives
        // 70.
        return new LinearAxis(-50f, 20f,0.5f," dB", "Trim ", 0.71428573f) {
            @Override
            public final float fractionToValue(float f) {
                return 140f * f;
            }

            @Override
            public final float valueToFraction(float v) {
                return v / 140f;
            }
        };
    }

    /**
     * Level scale in dB built from seven buckets from -120 to 10 dB. The steps shrink from 1.25 dB
     * at the bottom to 0.05 dB around 0 dB. Conversion runs on a value domain of 11..1017, and
     * formatting passes the value through fractionToRaw before printing it.
     */
    static final class DbScale extends BucketedScale  {

        public DbScale() {
            super(new BucketedScale.Bucket[] {
                            new Bucket(-120f, -70f, 1.25f),
                            new Bucket(-70f, -50f, 0.35714287f),
                            new Bucket(-50f, -40f, 0.08928572f),
                            new Bucket(-40f, -30f, 0.083333336f),
                            new Bucket(-30f, -20f, 0.078125f),
                            new Bucket(-20f, -10f, 0.067567565f),
                            new Bucket(-10f, 10f, 0.05f)});
        }

        @Override
        public final String getFormatPattern() {
            return " dB";
        }

        @Override
        public final Tick[] getTicks() {
            return Tick.createTicksForRange(this);
        }

        @Override
        public final float valueToFraction(float value) {
            // Values at or below 11 give 0 and values above 1017 are capped at 1. For example, 514
            // gives 503 / 1006 = 0.5.
            return Math.min(1f, Math.max(0f, value - 11f) / 1006f);
        }

        @Override
        public final float fractionToValue(float fraction) {
            // Inverse of valueToFraction within its range: fraction 0 gives 11 and fraction 1
            // gives 1017.
            return 11f + (fraction * 1006);
        }

        @Override
        public final String formatValue(float value) {
            return formatNumber(value) + " dB";
        }

        @Override
        public final String formatNumber(float value) {

            // Zero stands for minus infinity.
            if (value == 0f) {
                return "-\u221e";
            }
            // Non-zero values are converted by fractionToRaw and printed to one decimal place.
            return Formats.formatDecimal(fractionToRaw(value), 1, true);
        }
    }
}
