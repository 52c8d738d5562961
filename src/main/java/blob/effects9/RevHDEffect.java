/*
 * Two-channel reverb module that also holds static builders for HPF, LPF, ratio, time and decay
 * bindings, which the delay and R3 modules reuse. reset binds slots 0 to 6 plus an optional slot
 * 7. Subclasses either rename the module or replace the room size key.
 */
package blob.effects9;

import blob.base2.BindingFactory.FloatBinding;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public class RevHDEffect extends EffectBase2<EffectBase> {

    /**
     * Decides whether slot 7 is registered as "loRatio".
     */
    private final boolean withLoRatio;

    public RevHDEffect(EffectBase bank, boolean loRatio) {
        super(bank, 2);
        this.withLoRatio = loRatio;
    }

    @Override
    public void reset() {
        // Room size is registered before decay even though it uses slot 1. RevHDPlateEffect
        // rebinds this same key after calling super.reset.
        setParam("roomSize", bank.params[1].addIntParam("Room Size", 0, 4, 0, 4, false, "", 0, 0));
        setParam("decay", decayParam(bank.params[0]));
        setParam("pDly", timeParam(bank.params[2], "Init Delay"));
        if (withLoRatio) setParam("loRatio", lowRatioParam(bank.params[7]));
        setParam("hiRatio", highRatioParam(bank.params[4]));
        setParam("lc", getParam(bank.params[5]));
        setParam("hi", lpfParam(bank.params[6]));
        // Damp frequency runs from 1 to 20 kHz on a bucketed scale in which each bucket has its
        // own step, from 1 to 1.2 in 0.1 steps up to 12 to 20 in 2 kHz steps. Adjacent buckets
        // share their boundaries.
        setParam("hiDampFreq", bank.params[3].floatBinding(new BucketedScale(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(1, 1.2f, 0.1f),
                new BucketedScale.Bucket(1.2f, 2.2f, 0.2f),
                new BucketedScale.Bucket(2.2f, 2.8f, 0.3f),
                new BucketedScale.Bucket(2.8f, 4f, 0.4f),
                new BucketedScale.Bucket(4f, 5f, 0.5f),
                new BucketedScale.Bucket(5f, 5.6f, 0.6f),
                new BucketedScale.Bucket(5.6f, 7f, 0.7f),
                new BucketedScale.Bucket(7f, 12f, 1f),
                new BucketedScale.Bucket(12f, 20f, 2f),
        }, 34, 60, " kHz", 1, "Damp Freq")));
    }

    /**
     * High-pass filter from 20 Hz to 8 kHz. The true flag selects LinearIntParam, with integer
     * positions 0 to 104 and an initial argument of 0.
     */
    public static FloatBinding getParam(ParamFactory factory) {
        return factory.addIntParam("HPF", 20, 8000, 0, 104, true, " Hz", 0, 0);
    }

    /**
     * Low-pass filter from 50 Hz to 16.5 kHz over integer positions 16 to 117, so iRange is 101.
     */
    public static FloatBinding lpfParam(ParamFactory factory) {
        return factory.addIntParam("LPF", 50, 16500, 16, 117, true, " Hz", 0, 1);
    }

    public static FloatBinding lowRatioParam(ParamFactory factory) {
        // Positions 1..24 back ratios 0.1..2.4, giving a step of (2.4 - 0.1) / 23 = 0.1.
        return factory.addIntParam("Low Ratio", 0.1f, 2.4f, 1, 24, false, "", 1, 0.5f);
    }

    public static FloatBinding highRatioParam(ParamFactory factory) {
        // Positions 1..10 back ratios 0.1..1, giving a step of 0.9 / 9 = 0.1.
        return factory.addIntParam("High Ratio", 0.1f, 1, 1, 10, false, "", 1, 0.5f);
    }

    public static FloatBinding timeParam(ParamFactory factory, String name) {
        // Time runs from 0.1 to 200 ms over positions 0 to 127, giving a step of 199.9 / 127 ≈
        // 1.574 ms.
        return factory.addIntParam(name, 0.1f, 200, 0, 127, false, " ms", 1, 0);
    }

    public static Model<Float> decayParam(ParamFactory factory) {
        // Reverb time runs from 0.3 to 30 s in four buckets whose steps grow from 0.1 s to 5 s as
        // the time increases.
        return factory.floatBinding(new BucketedScale(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(0.3f, 5f, 0.1f),
                new BucketedScale.Bucket(5, 10f, 0.5f),
                new BucketedScale.Bucket(10, 20, 1f),
                new BucketedScale.Bucket(20, 30, 5f),
        }, 0, 69, " s", 1, "Rev Time"));
    }

    @Override
    public String getModuleName() {
        return "RevHDHall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

}
