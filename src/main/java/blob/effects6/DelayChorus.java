/*
 * Describes a delay combined with a chorus. reset binds twelve parameter keys to eqBands 0 to 11,
 * and the other methods return a fixed name, category and tag.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.config3.Options;

public final class DelayChorus extends BaseEffect
{
    public DelayChorus(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        // Bands 0 to 5 hold the delay keys t, pattern, feedHicut, fbk, xfeed and bal, with the
        // same key names as the other delay combinations. Bands 6 to 10 hold the chorus controls
        // and band 11 holds the mix.
        setParam("t",           channel.eqBands[0].sliderBindingFull("Time", 1, 3000, 1, false, " ms", 0, 0, 3));
        setParam("pattern",     channel.eqBands[1].choiceBinding("Pattern", Options.beatDivisions));
        setParam("feedHicut",   channel.eqBands[2].sliderBinding("Feed HiCut", 1, 20, 50, true, " Hz", 2, 0));
        setParam("fbk",         channel.eqBands[3].simpleSliderBinding("Feedback", 2));
        setParam("xfeed",       channel.eqBands[4].simpleSliderBinding("XFeed", 2));
        setParam("bal",         channel.eqBands[5].sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0));
        setParam("speed",       channel.eqBands[6].sliderBindingFull("Speed", 0.05f, 4.0f, 50, true, " Hz", 2, 0, 1));
        setParam("depth",       channel.eqBands[7].simpleSliderBinding("Depth", 5));
        setParam("delay",       channel.eqBands[8].sliderBinding("Delay", 0.5f, 50.0f, 50, true, " ms", 1, 0));
        setParam("phase",       channel.eqBands[9].sliderBinding("Phase", 0, 180, 5, false, "", 0, 0));
        setParam("wave",        channel.eqBands[10].simpleSliderBinding("Wave", 5));
        setParam("mix",         channel.eqBands[11].simpleSliderBinding("Mix", 2));
    }

    @Override
    public final String getModuleName()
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
        // DelayChamber and DelayFlanger share one tag, but this effect has a tag of its own.
        return "xm32_fx_24";
    }
}
