/*
 * Describes a multi-tap delay slot. Reset binds mix to the block's fxLevel and ten parameters to
 * channels 0 through 9. DelayParams later fetches seven of those bindings back from a Module using
 * the same keys. The static factors table holds the numeric ratio behind each Factor choice label.
 */
package blob.effects5;

import blob.base2.BindingFactory;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class UltratapDelay extends EffectSlotBase {
    
    public UltratapDelay(EffectsBlock effectsBlock) {
        super(effectsBlock);
    }

    @Override
    public final void reset() {
        setParam(ParamKeys.mix, block.fxLevel);
        BindingFactory tcf = block.channels[0];
        LinearAxis figSTA;
        (figSTA = new LinearAxis(1, 2000, 1, " ms", 0, "Time", 0)).digits = 3;
        setParam("t", tcf.floatBinding(figSTA));
        setParam("repeats", block.channels[1].floatBinding(new LinearAxis(1, 16, 1, "", 0, "Repeats", 0)));
        setParam("slope", block.channels[2].floatBinding(new LinearAxis(-24, 24, .1f, " dB", 1, "Slope", 0.5f)));
        // The nine labels line up index for index with the factors table below; for example,
        // choice 4 is "1" and factors[4] is 1.0, while choice 8 is "2" and factors[8] is 2.0.
        setParam("factor", block.channels[3].createConvertedChoice(new String[] {"1/3", "1/2", "2/3", "3/4", "1", "5/4", "4/3", "3/2", "2" }, "Factor", 0.5f));
        setParam("pDly", block.channels[4].floatBinding(new LinearAxis(0, 500, 1, " ms", 0, "Pre Dly", 0)));
        var group = block.channels[5].createSelectorWithConverter(new String[] { "MOVE", "JUMP", "FOCUS", "SPREAD" }, "Mode", 0);
        setParam(ParamKeys.mode, group);
        var w = block.channels[6];
        RoomReverb.FeedParam width;
        width = new RoomReverb.FeedParam("Width");
        // Width's FeedParam has its value set to 0.5 before it is bound.
        width.value = 0.5f;
        setParam("w", w.floatBinding(width));

        setParam("diff", block.channels[7].floatBinding(new DelayReverb.PercentParam("Diffusion")));
        setParam("lc", block.channels[8].floatBinding(new HallReverbEffect.LoCutParam()));
        setParam("hi", block.channels[9].floatBinding(new HallReverbEffect.HiCutParam()));
    }

    public static final class DelayParams {
        /**
         * Each lookup key must match the key reset uses for that control, for instance "t" for
         * Time and "pDly" for Pre Dly. Renaming only one side leaves the other side looking up a
         * different key.
         */
        public DelayParams(Module module) {
            repeats = module.getBinding("repeats");
            time = module.getBinding("t");
            preDelay = module.getBinding("pDly");
            mode = module.getBinding(ParamKeys.mode);
            width = module.getBinding("w");
            factor = module.getBinding("factor");
            slope = module.getBinding("slope");
        }
        
        public Model<Float> repeats, time, preDelay;
        public Model<Integer> mode;
        public Model<Float> width;
        public Model<Float> factor;
        public Model<Float> slope;
    }

    @Override
    public final String getModuleName() { return "Ultratap Delay"; }

    @Override
    public final ModuleCategory getCategory() { return ModuleCategory.DELAY; }

    @Override
    public final String getTag() { return "wing_fx_tap-dl_sm"; }

    public static float[] factors = { 1/3f, 1/2f, 2/3f, 3/4f, 1, 5/4f, 4/3f, 3/2f, 2 };
}
