/*
 * Plate reverb slot: mix reuses block.fxLevel, and channels 0 to 14 are bound in order. Its list
 * matches RoomReverb's except channel 7, which here is an attack percentage under the shared
 * DynamicsParams attack key, where RoomReverb has shape. The axis types come from
 * HallReverbEffect, RoomReverb and DelayReverb, so those classes set their ranges.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class PlateReverb extends EffectSlotBase {
    
    public PlateReverb(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        LabeledAxis la;

        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        setParam("pDly", vc);
        // Size has bounds 4 and 76 in 0.5 steps with suffix "m". Decay below has bounds 0.3 and 25
        // s, with digits raised to 3 after construction.
        vc = block.channels[1].floatBinding(new LinearAxis(4, 76, 0.5f, "m", 1, "Size", 0));
        setParam("size", vc);
        la = new LabeledAxis(0.3f, 25, 100, " s", 2, "Decay", 0);
        la.digits = 3;
        vc = block.channels[2].floatBinding(la);
        setParam("decay", vc);
        // Bass Mult. is bounded 0.25 to 4 and has no unit suffix.
        vc = block.channels[3].floatBinding(new LabeledAxis(0.25f, 4, 100, "", 2, "Bass Mult.", 0));
        setParam("bassMult", vc);
        vc = block.channels[4].floatBinding(new HallReverbEffect.DampingParam());
        setParam("damping", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.LoCutParam());
        setParam("lc", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.HiCutParam());
        setParam("hi", vc);
        vc = block.channels[7].floatBinding(new DelayReverb.PercentParam("Attack"));
        // vc is declared Model<?>, so the cast to Model<Float> is unchecked. The element type is
        // not verified at runtime on this line.
        setParam(ParamKeys.DynamicsParams.attack, (Model<Float>) vc);
        vc = block.channels[8].floatBinding(new HallReverbEffect.SpreadParam());
        setParam("spread", vc);
        vc = block.channels[9].floatBinding(new RoomReverb.DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[10].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Spin", 0));
        setParam("spin", vc);
        // Echo uses RoomReverb.EchoParam (0 to 1200 ms) and feed uses FeedParam (-100 to 100
        // percent), one of each per side.
        vc = block.channels[11].floatBinding(new RoomReverb.EchoParam("Echo L"));
        setParam("echoL", vc);
        vc = block.channels[12].floatBinding(new RoomReverb.EchoParam("Echo R"));
        setParam("echoR", vc);
        vc = block.channels[13].floatBinding(new RoomReverb.FeedParam("Feed L"));
        setParam("feedL", vc);
        vc = block.channels[14].floatBinding(new RoomReverb.FeedParam("Feed R"));
        setParam("feedR", vc);
    }

    @Override
    public String getModuleName() {
        return "Plate Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_ambi_sm";
    }
}
