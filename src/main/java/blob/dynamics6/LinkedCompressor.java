/*
 * Builds a strip whose slots 0 to 4 supply threshold (labelled Input), gain (labelled Output),
 * attack, release and a five-step ratio. The threshold and gain models are also registered
 * together as a LinkedFloatPair under the link key, so the pair is reachable as one control named
 * "Link". The processor scales by 20.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LinearAxis;
import blob.base2.FloatIntConverter2;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.model4.LinkedFloatPair;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.scale.BaseScale;

public class LinkedCompressor extends AbstractStrip<ProcessorBase> {
    /**
     * Used both for the selector labels and for the scale built by createRatio, so the two always
     * list the same five entries.
     */
    private static final String[] ratioLabels = {"4", "8", "12", "20", "ALL"};

    @Override
    public DbConverter createProcessor() {
        return new DbConverter() {
            @Override
            public float toDb(float f) {
                return f * 20.0f;
            }
        };
    }

    public LinkedCompressor(ProcessorBase src) {
        super(src, true, true);
        LinearAxis thr = new LinearAxis(-48.0f, 0.0f, 0.5f, " dB", 1, "Input", 0.5f);
        // digits is set to 32 on the threshold axis only. The gain axis is left unchanged.
        thr.digits = 32;
        Model<Float> thrModel = src.rawParams[0].floatBinding(thr);
        setThreshold(thrModel);
        LinearAxis gainAxis = new LinearAxis(-48.0f, 0.0f, 0.5f, " dB", 1, "Output", 0.5f);
        Model<Float> gainModel = src.rawParams[1].floatBinding(gainAxis);
        setGain(gainModel);
        // Attack and release carry no unit string and span 1 to 7 in 0.1 steps.
        setAttack(src.rawParams[2].floatBinding(new LinearAxis(1.0f, 7.0f, 0.1f, "", 1, "Attack", 0.5f)));
        setRelease(src.rawParams[3].floatBinding(new LinearAxis(1.0f, 7.0f, 0.1f, "", 1, "Release", 0.5f)));
        // createRatio is passed as a factory, so the selector builds the scale rather than this
        // constructor.
        Model<Integer> ratioModel = src.rawParams[4].createCustomSelector(ratioLabels, LinkedCompressor::createRatio);
        setRatio(new FloatIntConverter2(ratioModel));
        setParam(ParamKeys.LinkParams.linked, new LinkedFloatPair(thrModel, gainModel)).name = "Link";
    }

    /**
     * Builds the ratio scale directly from ratioLabels via TextChoice.fromStrings.
     */
    private static BaseScale createRatio() {
        return new ChoiceScale("Ratio", TextChoice.fromStrings(ratioLabels));
    }
}
