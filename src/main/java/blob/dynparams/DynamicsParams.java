/*
 * Fills the inherited scalesByName map with the display scales for the dynamics and preamp
 * parameters of a chain effect, and registers a fixed list of parameter names with a ParamRegistry
 * built on the same model. Three choice lists depend on boolean settings read from the model's
 * context: "neq" adds "12-PEQ" to "gqM", "sbc" adds "Bus" to "cm", and "cs" adds "Comp Stortion"
 * to "cm". Entries are put by name, so a later put replaces an earlier one. FlexDynamicsParams
 * relies on this to swap in its own "gqM" after this constructor finishes.
 */
package blob.dynparams;

import blob.ek.LinearAxis;
import blob.ek.RatioAxis;
import blob.chain3.AbstractChainEffect;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.dynamics3.DynamicsProcessor;
import blob.dynamics4.DelayMsMax;
import blob.dynamics4.DelayMsMedium;
import blob.dynamics4.ParamRegistry;
import blob.range.DbRange;
import blob.range.FreqRange;
import blob.range.LogScaleRange;
import blob.scale.BaseScale;

import java.util.ArrayList;
import java.util.List;

public class DynamicsParams extends DynamicsProcessor {
    public DynamicsParams(AbstractChainEffect model) {
        super(model);

        // The hold scale for "duckHld" is logarithmic, from 10 to 5000.
        scalesByName.put("duckHld", new LogScaleRange(10.0F, 5000.0F, "Hold"));

        // All names below are passed, in this order, to one registry built on the same model.
        ParamRegistry reg = new ParamRegistry(model);
        register(reg, "oA");
        register(reg, "oR");
        register(reg, "lInLvl");
        register(reg, "lOutLvl");
        register(reg, "lAt");
        register(reg, "lRel");
        register(reg, "lrc");
        register(reg, "mThr");
        register(reg, "mOut");
        register(reg, "mRel");
        register(reg, "oTG");
        register(reg, "oTPr");
        register(reg, "oTe");
        register(reg, "sA");
        register(reg, "sRel");
        register(reg, "sRa");
        register(reg, "sThr");
        register(reg, "sGain");
        register(reg, "csIn");
        register(reg, "csOut");
        register(reg, "csAt");
        register(reg, "csRel");
        register(reg, "csRat");
        register(reg, "csDet");
        register(reg, "csDist");
        register(reg, "preampMode");
        register(reg, "preampTubeStage");
        register(reg, "preampFine");

        // The filter-type lists come from an overridable public method, so a subclass can replace
        // both.
        this.putNeqTypes();

        scalesByName.put("scNotchFreq", new FreqRange(50.0F, 12000.0F));
        scalesByName.put("pm", new ChoiceScale("Model", new TextChoice[]{new TextChoice("None", 0, 0), new TextChoice("Dual-Valve Stage", 21, 1), new TextChoice("Tube Stage", 22, 2)}));
        scalesByName.put("ds1t", new ChoiceScale("Tube", new TextChoice[]{new TextChoice("Triode", 0, 0), new TextChoice("Pentode", 1, 1)}));
        scalesByName.put("ds1h", new DbRange("Harmonics", -9.0F, 9.0F, 0.1F, 1));
        scalesByName.put("ds2t", new ChoiceScale("Tube", new TextChoice[]{new TextChoice("Off", 0, 0), new TextChoice("Triode", 1, 1), new TextChoice("Pentode", 2, 2)}));
        scalesByName.put("ds2b", new LinearAxis(0.0F, 22.0F, 1.0F, "", "Bias", 0.0F));
        scalesByName.put("dshl", new DbRange("HF Lift", 0.0F, 6.0F, 0.1F, 1));

        // Looked up in the model's context settings under the same key name the Avantis device
        // classes set; an absent key means false.
        boolean neqEnabled = model.getContext().getSettings().getBoolean("neq", false);

        // Entries keep the order added, so 12-PEQ, when present, is always last.
        List<TextChoice> values = new ArrayList<>();
        values.add(new TextChoice("Const. Q", 0, 1));
        values.add(new TextChoice("Prop. Q", 1, 0));
        values.add(new TextChoice("Digi", 2, 2));
        values.add(new TextChoice("Hybrid", 3, 3));
        if (neqEnabled) {
            values.add(new TextChoice("12-PEQ", 4, 4));
        }
        scalesByName.put("gqM", new ChoiceScale("Model", values.toArray(new TextChoice[0])));
        // The gate modes are four fixed choices with no setting checks.
        scalesByName.put("gm", new ChoiceScale("Mode", new TextChoice[]{
                new TextChoice("Gate", 12, 0),
                new TextChoice("Ducker", 7, 1),
                new TextChoice("Dual Expander", 13, 2),
                new TextChoice("Source Expander", 14, 3)}));

        // Nine base "cm" modes. "sbc" adds Bus and "cs" adds Comp Stortion, in that order, so with
        // both set the list has eleven entries.
        List<TextChoice> modeValues = new ArrayList<>();
        modeValues.add(new TextChoice("Manual Peak", 0, 0));
        modeValues.add(new TextChoice("Manual RMS", 1, 1));
        modeValues.add(new TextChoice("Opto", 6, 2));
        modeValues.add(new TextChoice("16T", 4, 3));
        modeValues.add(new TextChoice("16 VU", 5, 4));
        modeValues.add(new TextChoice("Ducker", 7, 5));
        modeValues.add(new TextChoice("Peak Limiter", 8, 6));
        modeValues.add(new TextChoice("Mighty", 9, 7));
        modeValues.add(new TextChoice("Opt Tronik", 10, 8));
        if (model.getContext().getSettings().getBoolean("sbc", false)) {
            modeValues.add(new TextChoice("Bus", 11, 9));
        }
        if (model.getContext().getSettings().getBoolean("cs", false)) {
            modeValues.add(new TextChoice("Comp Stortion", 21, 10));
        }
        scalesByName.put("cm", new ChoiceScale("Mode", modeValues.toArray(new TextChoice[0])));
    }

    /**
     * Fills "neqTypeF" and "neqTypeL" with five FilterFactory types each; both lists end with
     * createFilter(0, 0).
     */
    public void putNeqTypes() {
        scalesByName.put("neqTypeF", new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(8, 4),
                FilterFactory.createFilter(10, 516),
                FilterFactory.createFilter(18, 1028),
                FilterFactory.createFilter(4, 1),
                FilterFactory.createFilter(0, 0)}));
        scalesByName.put("neqTypeL", new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(12, 3),
                FilterFactory.createFilter(14, 259),
                FilterFactory.createFilter(17, 515),
                FilterFactory.createFilter(5, 2),
                FilterFactory.createFilter(0, 0)}));
    }

    @Override
    public final BaseScale createLeftMeter() {
        return new DelayMsMedium();
    }

    @Override
    public final BaseScale createRightMeter() {
        return new DelayMsMax();
    }

    /**
     * Each call makes a new threshold range from -72 to +12 in 0.5 steps.
     */
    @Override
    public final BaseScale createThreshold() {
        return new DbRange("Thr", -72.0F, 12.0F, 0.5F, 1, 1.0F);
    }

    /**
     * The curve and gain-stage scales are separate GainStage instances, one per call.
     */
    @Override
    public final RatioAxis createCurve() {
        return new GainStage();
    }

    @Override
    public final BaseScale createGainStage() {
        return new GainStage();
    }
}
