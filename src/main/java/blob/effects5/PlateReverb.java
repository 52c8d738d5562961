package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.control.VirtualControl;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

/**
 * Plate reverb bound to channels 0 through 14, with mix taken from the block fx level.
 */
public final class PlateReverb extends EffectSlotBase {
    
    public PlateReverb(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        VirtualControl vc;
        LabeledAxis la;

        addControl(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        addControl("pDly", vc);
        // Size runs 4 to 76 m in half-metre steps.
        vc = block.channels[1].floatBinding(new LinearAxis(4, 76, 0.5f, "m", 1, "Size", 0));
        addControl("size", vc);
        la = new LabeledAxis(0.3f, 25, 100, " s", 2, "Decay", 0);
        la.digits = 3;
        vc = block.channels[2].floatBinding(la);
        addControl("decay", vc);
        vc = block.channels[3].floatBinding(new LabeledAxis(0.25f, 4, 100, "", 0, "Bass Mult.", 0));
        addControl("bassMult", vc);
        vc = block.channels[4].floatBinding(new HallReverbEffect.DampingParam());
        addControl("damping", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.LoCutParam());
        addControl("lc", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.HiCutParam());
        addControl("hi", vc);
        // Attack is shown as a percentage rather than as a time.
        vc = block.channels[7].floatBinding(new DelayReverb.PercentParam("Attack"));
        addControl(ParamKeys.DynamicsParams.attack, vc);
        vc = block.channels[8].floatBinding(new HallReverbEffect.SpreadParam());
        addControl("spread", vc);
        vc = block.channels[9].floatBinding(new RoomReverb.DiffusionParam());
        addControl("diff", vc);
        vc = block.channels[10].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Spin", 0));
        addControl("spin", vc);
        // Echo and feed controls reuse the room reverb axes: echo is 0 to 1200 ms, and feed is
        // -100 to 100 percent starting at its midpoint.
        vc = block.channels[11].floatBinding(new RoomReverb.EchoParam("Echo L"));
        addControl("echoL", vc);
        vc = block.channels[12].floatBinding(new RoomReverb.EchoParam("Echo R"));
        addControl("echoR", vc);
        vc = block.channels[13].floatBinding(new RoomReverb.FeedParam("Feed L"));
        addControl("feedL", vc);
        vc = block.channels[14].floatBinding(new RoomReverb.FeedParam("Feed R"));
        addControl("feedR", vc);
    }

    @Override
    public String getName7() {
        return "Plate Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        // Returns the same tag as Ambience and Room Reverb, so this tag alone does not tell the
        // three apart.
        return "wing_fx_ambi_sm";
    }
}
