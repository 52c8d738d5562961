/*
 * Defines the twelve controls shared by the hall, plate, room and stage reverbs on bank parameters
 * 0 to 11; reset is final, so the subclasses can only rename the module. Most controls come from
 * shared factories, while decay, density, balance and gate controls are built inline.
 */
package blob.fx6;

import blob.ek.BucketedScale;
import blob.ek.LinearAxis;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.IntRangeParam;
import blob.effects9.RevHDEffect;
import blob.rack2.ModuleCategory;

public class ReverbHall extends EffectBase2<EffectBase> {
    public ReverbHall(OperatorSection section) {
        super(section, 2);
    }

    private final boolean gated = true;

    @Override
    public final void reset() {
        // The raw span 0 to 83 equals the total step count of the buckets, 47 + 10 + 10 + 16, so
        // each raw unit can stand for one step from 0.3 s up to 100 s.
        setParam("decay", this.bank.params[1].floatBinding(new IntRangeParam(new BucketedScale.Bucket[]{new BucketedScale.Bucket(0.3F, 5.0F, 0.1F), new BucketedScale.Bucket(5.0F, 10.0F, 0.5F), new BucketedScale.Bucket(10.0F, 20.0F, 1.0F), new BucketedScale.Bucket(20.0F, 100.0F, 5.0F)}, 0, 83, " s", 1, "Rev Time")));
        setParam("pDly", ParamFactory.delayParam(this.bank.params[0], "Init Delay", 500.0F));
        setParam("hiRatio", ParamFactory.highRatioParam(this.bank.params[2]));
        setParam("loRatio", ParamFactory.lowRatioParam(this.bank.params[3]));
        setParam("diff", ParamFactory.unitParam(this.bank.params[4], "Diffusion"));
        setParam("dens", this.bank.params[5].addIntParam("Density", 0.0F, 100.0F, 0, 100, false, " %", 0, 0.5F));
        setParam("erDly", ParamFactory.delayParam(this.bank.params[8], "ER Delay", 100.0F));
        setParam("erRevBalance", this.bank.params[9].addIntParam("E/R Bal.", 0.0F, 100.0F, 0, 100, false, " %", 0, 0.5F));
        setParam("lc", RevHDEffect.getParam(this.bank.params[6]));
        setParam("hi", ParamFactory.lowPassParam(this.bank.params[7]));
        // Gate level spans -61 to 0 dB over 61 raw steps, one decibel per step.
        setParam("gLvl", this.bank.params[10].addIntParam("Gate Lvl", -61.0F, 0.0F, 0, 61, false, " dB", 0, 1.0F));
        setParam("gAt", this.bank.params[11].floatBinding(new LinearAxis((0.0f), 120.0f, 1.0F, " ms", "Attack", 0.5F)));
    }

    @Override
    public String getModuleName() {
        return "Reverb Hall";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}
