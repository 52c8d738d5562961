package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.mixer13.ParamKeys;
import blob.config3.Options;

/**
 * Dimension-style modulation with seven slots: an active toggle, a mode, a dry toggle and four
 * preset toggles.
 */
public final class DimensionC extends BaseEffect
{
    public DimensionC(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        setParam("active", channel.slots[0].toggleBinding("Active", 1));
        setParam(ParamKeys.mode, channel.slots[1].choiceBinding("Mode", Options.DIMENSION_MODES));
        setParam("dry", channel.slots[2].toggleBinding("Dry", 1));
        setParam("p1", channel.slots[3].toggleBinding("1", 1));
        setParam("p2", channel.slots[4].toggleBinding("2", 1));
        setParam("p3", channel.slots[5].toggleBinding("3", 1));
        setParam("p4", channel.slots[6].toggleBinding("4", 1));
    }

    @Override
    public final String getName7()
    {
        return "Dimension-C";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_16";
    }
}
