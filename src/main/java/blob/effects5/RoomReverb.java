/*
 * Room reverb slot binding mix to block.fxLevel and fifteen channels, 0 to 14, in a fixed order.
 * It also defines three public axis classes used elsewhere: FeedParam by PlateReverb and
 * MoodFilter, and EchoParam and DiffusionParam by PlateReverb. Editing their bounds changes every
 * slot that uses them. The remaining axes come from HallReverbEffect.
 */
package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class RoomReverb extends EffectSlotBase {
    
    public RoomReverb(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        LabeledAxis la;

        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new HallReverbEffect.PredelayParam());
        setParam("pDly", vc);
        vc = block.channels[1].floatBinding(new LinearAxis(4, 76, 0.5f, "m", 1, "Size", 0));
        setParam("size", vc);
        la = new LabeledAxis(0.3f, 25, 100, " s", 2, "Decay", 0);
        la.digits = 3;
        vc = block.channels[2].floatBinding(la);
        setParam("decay", vc);
        vc = block.channels[3].floatBinding(new LabeledAxis(
            0.25f, 4, 100, "", 2, "Bass Mult.", 0));
        setParam("bassMult", vc);
        vc = block.channels[4].floatBinding(new HallReverbEffect.DampingParam());
        setParam("damping", vc);
        vc = block.channels[5].floatBinding(new HallReverbEffect.LoCutParam());
        setParam("lc", vc);
        vc = block.channels[6].floatBinding(new HallReverbEffect.HiCutParam());
        setParam("hi", vc);
        // Channel 7 is shape here; PlateReverb puts an attack value on the same index.
        vc = block.channels[7].floatBinding(new HallReverbEffect.ShapeParam());
        setParam("shape", vc);
        vc = block.channels[8].floatBinding(new HallReverbEffect.SpreadParam());
        setParam("spread", vc);
        // This is the nested DiffusionParam of this class, not the HallReverbEffect.DiffusionParam
        // used by Ambience and ReverseReverb.
        vc = block.channels[9].floatBinding(new DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[10].floatBinding(new LinearAxis(0, 100, 1, "", 0, "Spin", 0));
        setParam("spin", vc);
        vc = block.channels[11].floatBinding(new EchoParam("Echo L"));
        setParam("echoL", vc);
        vc = block.channels[12].floatBinding(new EchoParam("Echo R"));
        setParam("echoR", vc);
        vc = block.channels[13].floatBinding(new FeedParam("Feed L"));
        setParam("feedL", vc);
        vc = block.channels[14].floatBinding(new FeedParam("Feed R"));
        setParam("feedR", vc);
    }

    @Override
    public String getModuleName() {
        return "Room Reverb";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    @Override
    public String getTag() {
        return "wing_fx_ambi_sm";
    }

    /**
     * Bounds are -100 and 100 percent in whole steps. The last argument is 0.5f, where the other
     * two nested classes pass 0.
     */
    public static final class FeedParam extends LinearAxis {
        public FeedParam(String label) {
            super(-100, 100, 1, " %", 0, label, 0.5f);
        }
    }

    /**
     * Bounds are 0 and 1200 ms in steps of 1.
     */
    public static final class EchoParam extends LinearAxis {
        public EchoParam(String label) {
            super(0, 1200, 1, " ms", 0, label, 0);
        }
    }

    /**
     * Bounds are 0 and 100 with no suffix, and the label is the upper-case "DIFFUSION".
     */
    public static final class DiffusionParam extends LinearAxis {
        public DiffusionParam() {
            super(0, 100, 1, "", 0, "DIFFUSION", (float) 0);
        }
    }
}
