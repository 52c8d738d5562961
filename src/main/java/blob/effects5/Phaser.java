/*
 * Declares a phaser slot whose reset binds twelve block channels, 0 to 11, to one axis each and
 * stores them under keys. Mix lives on channel 9 rather than on the block's fxLevel. Attack, hold
 * and release use the shared DynamicsParams keys, so code that looks up dynamics timing by those
 * keys finds them here too.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class Phaser extends EffectSlotBase
{
    public Phaser(EffectsBlock block)
    {
        super(block);
    }

    @Override
    public void reset()
    {
        Model vc;

        vc = block.channels[0].floatBinding(new LabeledAxis(
            0.05f, 5f, 200, " Hz", 2, "Speed", 0
        ));
        setParam("speed", vc);

        vc = block.channels[1].floatBinding(new LinearAxis(
            0, 180, 1, "", 0, "Phase", 0
        ));
        setParam("phase", vc);

        // Wave has bounds -50 and 50 and Env. Mod has -100 and 100, so their zero sits mid-range
        // rather than at an end.
        vc = block.channels[2].floatBinding(new LinearAxis(
            -50, 50, 1, "", 0, "Wave", 0
        ));
        setParam("wave", vc);

        vc = block.channels[3].floatBinding(new LinearAxis(
            2, 98, 1, " %", 0, "Range", 0
        ));
        setParam("range", vc);

        vc = block.channels[4].floatBinding(new LinearAxis(
            0, 100, 1, " %", 0, "Depth", 0
        ));
        setParam("depth", vc);

        vc = block.channels[5].floatBinding(new LinearAxis(
            -100, 100, 1, " %", 0, "Env. Mod", 0
        ));
        setParam("envMod", vc);

        // The three envelope times share the LabeledAxis argument 200 and a lower bound of 10 ms.
        // Hold reaches 2000 ms, against 1000 for attack and release.
        vc = block.channels[6].floatBinding(new LabeledAxis(
            10, 1000, 200, " ms", 0, "Attack", 0
        ));
        setParam(ParamKeys.DynamicsParams.attack, vc);

        vc = block.channels[7].floatBinding(new LabeledAxis(
            10, 2000, 200, " ms", 0, "Hold", 0
        ));
        setParam(ParamKeys.DynamicsParams.hold, vc);

        vc = block.channels[8].floatBinding(new LabeledAxis(
            10, 1000, 200, " ms", 0, "Release", 0
        ));
        setParam(ParamKeys.DynamicsParams.release, vc);

        vc = block.channels[9].floatBinding(new LinearAxis(
            0, 100, 1, " %", 0, "Mix", 0
        ));
        setParam("mix", vc);

        // Stages has bounds 2 and 12 with step 1, so it moves only in whole numbers.
        vc = block.channels[10].floatBinding(new LinearAxis(
            2, 12, 1, "", 0, "Stages", 0
        ));
        setParam("stages", vc);

        vc = block.channels[11].floatBinding(new LinearAxis(
            0, 80, 1, "", 0, "Reso.", 0
        ));
        setParam("reso", vc);
    }

    @Override
    public String getModuleName()
    {
        return "Phaser";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_phaser_sm";
    }
}
