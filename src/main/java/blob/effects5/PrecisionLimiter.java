/*
 * Limiter slot that can sit at any channel base. The paramOffset passed to the constructor is
 * added to every channel index, so the seven parameters occupy paramOffset to paramOffset + 6.
 * reset also takes block ports 0 and 1 and gives both the same DecibelScale. leftChannel and
 * rightChannel stay null until reset has run.
 */
package blob.effects5;

import blob.binding3.FloatProperty;
import blob.ek.DbConverter;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.rack2.ModuleCategory;

public final class PrecisionLimiter extends EffectSlotBase
{
    /**
     * This is the base channel index. With an offset of 4, Input binds channel 4 and Release binds
     * channel 10.
     */
    private final int paramOffset;
    public FloatProperty leftChannel;
    public FloatProperty rightChannel;

    public PrecisionLimiter(EffectsBlock block, int paramOffset)
    {
        super(block);
        this.paramOffset = paramOffset;
    }

    @Override
    public void reset()
    {
        Model vc;

        leftChannel = block.getPort(0);
        rightChannel = block.getPort(1);

        // both ports share one scale
        leftChannel.source = new DecibelScale();
        rightChannel.source = leftChannel.source;

        vc = block.channels[paramOffset].floatBinding(
            new LinearAxis(0, 18, 0.25f, " dB", 1, "Input", 0)
        );
        setParam(ParamKeys.DynamicsParams.inGain, vc);

        vc = block.channels[paramOffset + 1].floatBinding(
            new LinearAxis(-18, 0, 0.25f, " dB", 1, "Output", 0)
        );
        setParam(ParamKeys.gain, vc);

        vc = block.channels[paramOffset + 2].floatBinding(
            new LinearAxis(0, 100, 1, "", 0, "Squeeze", 0)
        );
        setParam("squeeze", vc);

        vc = block.channels[paramOffset + 3].floatBinding(
            new LinearAxis(0, 10, 1, "", 0, "Knee", 0)
        );
        setParam(ParamKeys.DynamicsParams.knee, vc);

        // Auto gain is a toggle, not an axis; toggleBinding gets only a label and 1.
        vc = block.channels[paramOffset + 4].toggleBinding("Auto gain", 1);
        setParam("autoGain", vc);

        vc = block.channels[paramOffset + 5].floatBinding(
            new LinearAxis(0.05f, 1, 0.01f, " ms", 2, "Attack", 0)
        );
        setParam(ParamKeys.DynamicsParams.attack, vc);

        vc = block.channels[paramOffset + 6].floatBinding(
            new LabeledAxis(20, 2000, 100, " ms", 0, "Release", 0)
        );
        setParam(ParamKeys.DynamicsParams.release, vc);
    }

    @Override
    public String getModuleName()
    {
        return "Precision Limiter";
    }

    @Override
    public ModuleCategory getCategory()
    {
        return ModuleCategory.DYNAMICS;
    }

    @Override
    public String getTag()
    {
        return "wing_fx_limiter_sm";
    }

    /**
     * toDb divides by -10, so a raw 60 becomes -6 and 0 stays 0. Larger raw values give more
     * negative results.
     */
    static final class DecibelScale implements DbConverter
    {
        @Override
        public float toDb(float f)
        {
            return f / - 10f;
        }
    }
}
