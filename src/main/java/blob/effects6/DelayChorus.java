package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.config3.Options;

/**
 * Delay followed by chorus. Slots 0-5 match the other delay combinations, and slots 6-10 hold the
 * chorus controls.
 */
public final class DelayChorus extends BaseEffect
{
    public DelayChorus(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        addParam("t",           channel.slots[0].sliderBindingFull("Time", 1, 3000, 1, false, " ms", 0, 0, 3));
        addParam("pattern",     channel.slots[1].choiceBinding("Pattern", Options.PATTERNS));
        // This unit text reads " Hz" here, while DelayChamber uses " kHz" for the same 1-20 range.
        addParam("feedHicut",   channel.slots[2].sliderBinding("Feed HiCut", 1, 20, 50, true, " Hz", 2, 0));
        addParam("fbk",         channel.slots[3].simpleSliderBinding("Feedback", 2));
        addParam("xfeed",       channel.slots[4].simpleSliderBinding("XFeed", 2));
        addParam("bal",         channel.slots[5].sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0));
        addParam("speed",       channel.slots[6].sliderBindingFull("Speed", 0.05f, 4.0f, 50, true, " Hz", 2, 0, 1));
        addParam("depth",       channel.slots[7].simpleSliderBinding("Depth", 5));
        addParam("delay",       channel.slots[8].sliderBinding("Delay", 0.5f, 50.0f, 50, true, " ms", 1, 0));
        addParam("phase",       channel.slots[9].sliderBinding("Phase", 0, 180, 5, false, "", 0, 0));
        addParam("wave",        channel.slots[10].simpleSliderBinding("Wave", 5));
        addParam("mix",         channel.slots[11].simpleSliderBinding("Mix", 2));
    }

    @Override
    public final String getName7()
    {
        return "Delay + Chorus";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }

    @Override
    public final String getTag()
    {
        return "xm32_fx_24";
    }
}
