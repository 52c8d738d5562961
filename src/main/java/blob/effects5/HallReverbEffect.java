package blob.effects5;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

/**
 * Hall reverb bound to channels 0 through 10, with mix taken from the block fx level; its nested
 * axis classes are public and are reused by the other reverbs.
 */
public final class HallReverbEffect extends EffectSlotBase {

    public HallReverbEffect(EffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        Model<?> vc;
        LabeledAxis la;

        setParam(ParamKeys.mix, block.fxLevel);
        vc = block.channels[0].floatBinding(new PredelayParam());
        setParam("pDly", vc);
        vc = block.channels[1].floatBinding(new LinearAxis(2, 100, 1, "m", 0, "Size", 0));
        setParam("size", vc);
        la = new LabeledAxis(0.2f, 5, 100, " s", 2, "Decay", 0);
        la.digits = 3;
        vc = block.channels[2].floatBinding(la);
        setParam("decay", vc);
        vc = block.channels[3].floatBinding(new LabeledAxis(0.5f, 2, 100, "", 2, "Bass Mult.", 0.5f));
        setParam("bassMult", vc);
        vc = block.channels[4].floatBinding(new DampingParam());
        setParam("damping", vc);
        vc = block.channels[5].floatBinding(new LoCutParam());
        setParam("lc", vc);
        vc = block.channels[6].floatBinding(new HiCutParam());
        setParam("hi", vc);
        vc = block.channels[7].floatBinding(new ShapeParam());
        setParam("shape", vc);
        vc = block.channels[8].floatBinding(new SpreadParam());
        setParam("spread", vc);
        vc = block.channels[9].floatBinding(new DiffusionParam());
        setParam("diff", vc);
        vc = block.channels[10].floatBinding(new ModSpeedParam());
        setParam("modSpeed", vc);
    }

    @Override
    public String getModuleName() {
        return "Hall Reverb";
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
     * Pre-delay of 0 to 200 ms in whole-millisecond steps.
     */
    public static final class PredelayParam extends LinearAxis {
        public PredelayParam() {
            super(0, 200, 1, " ms", 0, "Pre Delay", 0);
        }
    }

    /**
     * High-frequency damping from 1 to 20 kHz on a log scale, starting fully open.
     */
    public static final class DampingParam extends LabeledAxis {
        public DampingParam() {
            super(1000, 20000, 100, " Hz", 0, "Damping", 1);
        }
    }

    /**
     * Low cut from 10 to 500 Hz on a log scale, starting at its lowest.
     */
    public static final class LoCutParam extends LabeledAxis {
        public LoCutParam() {
            this("Lo Cut");
        }

        public LoCutParam(String label) {
            super(10, 500, 100, " Hz", 0, label, 0);
        }
    }

    /**
     * High cut from 200 Hz to 20 kHz on a log scale, starting fully open.
     */
    public static final class HiCutParam extends LabeledAxis {
        public HiCutParam() {
            this("Hi Cut");
        }

        public HiCutParam(String label) {
            super(200, 20000, 100, " Hz", 0, label, 1);
        }
    }

    /**
     * Shape of the reverb envelope, 0 to 250.
     */
    public static final class ShapeParam extends LinearAxis {
        public ShapeParam() {
            super(0, 250, 1, "", 0, "Shape", 0);
        }
    }

    /**
     * Stereo spread, 0 to 50.
     */
    public static final class SpreadParam extends LinearAxis {
        public SpreadParam() {
            super(0, 50, 1, "", 0, "Spread", 0);
        }
    }

    /**
     * Diffusion, 1 to 30.
     */
    public static final class DiffusionParam extends LinearAxis {
        public DiffusionParam() {
            super(1, 30, 1, "", 0, "Diffusion", 0);
        }
    }

    /**
     * Modulation speed, 0 to 100.
     */
    public static final class ModSpeedParam extends LinearAxis {
        public ModSpeedParam() {
            super(0, 100, 1, "", 0, "Mod Speed", 0);
        }
    }
}
