/*
 * Describes a modulation effect whose reset binds seven parameters to eqBands 0 to 6: six on/off
 * toggles and one mode choice drawn from Options.channelModes.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.mixer13.ParamKeys;
import blob.config3.Options;

public final class DimensionC extends BaseEffect
{
    public DimensionC(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        setParam("active", channel.eqBands[0].toggleBinding("Active", 1));
        // Mode is keyed by the shared ParamKeys.mode constant rather than a string literal, so any
        // lookup of this parameter must use that constant.
        setParam(ParamKeys.mode, channel.eqBands[1].choiceBinding("Mode", Options.channelModes));
        setParam("dry", channel.eqBands[2].toggleBinding("Dry", 1));
        // Toggles p1 to p4 use bare digits as their labels.
        setParam("p1", channel.eqBands[3].toggleBinding("1", 1));
        setParam("p2", channel.eqBands[4].toggleBinding("2", 1));
        setParam("p3", channel.eqBands[5].toggleBinding("3", 1));
        setParam("p4", channel.eqBands[6].toggleBinding("4", 1));
    }

    @Override
    public final String getModuleName()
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
