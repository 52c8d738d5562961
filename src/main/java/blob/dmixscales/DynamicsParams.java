/*
 * Supplies the value scales for the mixer's controls. Filter-type and tap choices are stored by
 * short key in scalesByName, and each create method returns a new scale object for one control,
 * such as gate, compressor, EQ, trim or level. Four create methods return null, so there is no
 * scale for compressor mix, long delay, spare or side controls.
 */
package blob.dmixscales;

import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ep.DecibelAxis;
import blob.dmixmodule.MixModule;
import blob.om.PanParam;
import blob.equalizer4.FilterFactory;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.sends.SendPoint;

public final class DynamicsParams extends ChartScales {
    public DynamicsParams(MixModule context) {
        super(context);

        // Five filter types for the "pT" choice; the second argument of each createFilter call
        // runs from 0 to 4 in order.
        this.scalesByName.put("pT", new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(3, 0),
                FilterFactory.createFilter(4, 1),
                FilterFactory.createFilter(0, 2),
                FilterFactory.createFilter(5, 3),
                FilterFactory.createFilter(2, 4)
        }));
        this.scalesByName.put("hcF", new LabeledAxis(40.0f, 20000.0f,
                200.0f, " Hz", 0, "Freq", 1.0f));
        // Uses the six-argument LinearAxis constructor, without the integer that the other linear
        // scales pass after the unit.
        this.scalesByName.put("dR", new LinearAxis(-15.0f, 0.0f, 0.1f, " dB", "Range", 0.5f));
        this.scalesByName.put("lt", new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(7, 6),
                FilterFactory.createFilter(8, 12),
                FilterFactory.createFilter(10, 24)
        }));
        this.scalesByName.put("ht", new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(11, 6),
                FilterFactory.createFilter(12, 12),
                FilterFactory.createFilter(14, 24)
        }));
        this.scalesByName.put("mt", new ChoiceScale("Tap", new SendPoint[]{
                SendPoint.of(4, 0),
                SendPoint.of(5, 1),
                SendPoint.of(0, 2)
        }));
        // The "fxt" tap offers only the first two of the three points that "mt" offers.
        this.scalesByName.put("fxt", new ChoiceScale("Tap", new SendPoint[]{
                SendPoint.of(4, 0),
                SendPoint.of(5, 1)
        }));
    }

    @Override
    public final BaseScale createGateHold() {
        return new LabeledAxis(0.0f, 500.0f,
                200.0f, " ms", 0, "Hold", 0.5f);
    }

    @Override
    public final LabeledScale createPan() {
        return new PanParam();
    }

    @Override
    public final BaseScale createTrim() {
        return new LinearAxis(-24.0f, 24.0f, 0.1f, " dB", 1, "Trim", 0.5f);
    }

    /**
     * The gain scale passes 0.0 as its last argument, where most others here pass 0.5.
     */
    @Override
    public final BaseScale createGain() {
        return new LinearAxis(0.0f, 50.0f, 0.1f,
                " dB", 1, "Gain", 0.0f);
    }

    @Override
    public final BaseScale createLowCutFreq() {
        return new LabeledAxis(20.0f, 9700.0f,
                200.0f, " Hz", 0, "Freq", 0.0f);
    }

    @Override
    public final BaseScale createEqGain() {
        // createEqGain and createWideGain build the same scale from identical arguments.
        return new LinearAxis(-15.0f, 15.0f, 0.1f,
                " dB", 1, "Gain", 0.5f);
    }

    @Override
    public final BaseScale createFreqScale() {
        return new LabeledAxis(20.0f, 20000.0f, 500.0f,
                " Hz", 0, "Freq", 0.5f);
    }

    @Override
    public final BaseScale createQValue() {
        return new LabeledAxis(0.1f, 15.0f, 200.0f, "", 1, "Q",
                0.5f);
    }

    @Override
    public final BaseScale createDelayTime() {
        return new LinearAxis(0.0f, 250.0f, 0.1f, " ms", 1, "Delay", 0.0f);
    }

    @Override
    public final BaseScale createGateAttack() {
        return new LabeledAxis(0.5f, 500.0f, 200.0f, " ms", 0, "Attack", 0.5f);
    }

    @Override
    public final BaseScale createWideGain() {
        return new LinearAxis(-15.0f, 15.0f, 0.1f, " dB",
                1, "Gain", 0.5f);
    }

    @Override
    public final BaseScale createGateRange() {
        // Shown as 0 to 100 dB but stored negated. fractionToValue flips the sign of the base
        // result and valueToFraction flips the input back, so a fraction the base maps to 30
        // yields -30, and -30 returns to that same fraction.
        return new LinearAxis(0.0f, 100.0f, 0.1f, " dB", 1, "Range",
                0.5f) {
            @Override
            public final float fractionToValue(float value) {
                return -super.fractionToValue(value);
            }

            @Override
            public final float valueToFraction(float value) {
                return super.valueToFraction(-value);
            }
        };
    }

    @Override
    public final BaseScale createGateRelease() {
        return new LabeledAxis(10.0f, 2000.0f,
                200.0f, " ms", 0, "Release", 0.5f);
    }

    /**
     * Gate and compressor threshold scales are built from identical arguments.
     */
    @Override
    public final BaseScale createGateThreshold() {
        return new LinearAxis(-80.0f, 0.0f, 0.1f, " dB", 1,
                "Thr", 1.0f);
    }

    @Override
    public final BaseScale createLevelScale() {
        // Overrides both conversions to use DecibelAxis's fractionToRaw and valueToPosition in
        // place of the inherited mapping.
        return new DecibelAxis() {
            @Override
            public final float fractionToValue(float value) {
                return this.fractionToRaw(value);
            }

            @Override
            public final float valueToFraction(float value) {
                return this.valueToPosition(value);
            }
        };
    }

    @Override
    public final BaseScale createCompThreshold() {
        return new LinearAxis(-80.0f, 0.0f, 0.1f, " dB", 1,
                "Thr", 1.0f);
    }

    /**
     * Compressor attack and release scales repeat the gate attack and release arguments exactly.
     */
    @Override
    public final BaseScale createCompAttack() {
        return new LabeledAxis(0.5f, 500.0f, 200.0f, " ms", 0, "Attack", 0.5f);
    }

    @Override
    public final BaseScale createCompGain() {
        return new LinearAxis(0.0f, 24.0f, 0.1f, " dB", 1, "Gain", 1.0f);
    }

    @Override
    public final BaseScale createCompRelease() {
        return new LabeledAxis(10.0f, 2000.0f,
                200.0f, " ms", 0, "Release", 0.5f);
    }

    @Override
    public final BaseScale createCompRatio() {
        return new LinearAxis(1.0f, 20.0f, 0.2f, "", 1, "Ratio", 0.5f);
    }

    @Override
    public final BaseScale createCompKnee() {
        // The knee is the only control here built on a plain NumericScale rather than a linear or
        // labeled axis.
        return new NumericScale(0.0f, 2.0f, 0.1f, "",
                1, "Knee", 0.0f);
    }

    /**
     * This method and the next three return null, so these controls have no scale on this device.
     */
    @Override
    public final NumericScale createCompMix() {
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
    public final BaseScale createSideScale() {
        return null;
    }
}
