/*
 * Describes a delay combined with a flanger by binding twelve parameter keys to eqBands 0 to 11.
 * The other methods return a fixed name, category and tag.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.config3.Options;

public final class DelayFlanger extends BaseEffect
{
    public DelayFlanger(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        setParam("t",           channel.eqBands[0].sliderBindingFull("Time", 1, 3000, 1, false, " ms", 0, 0, 3));
        setParam("pattern",     channel.eqBands[1].choiceBinding("Pattern", Options.beatDivisions));
        setParam("feedHicut",   channel.eqBands[2].sliderBinding("Feed HiCut", 1, 20, 50, true, " Hz", 2, 0));
        setParam("fbk",         channel.eqBands[3].simpleSliderBinding("Feedback", 2));
        setParam("xfeed",       channel.eqBands[4].simpleSliderBinding("XFeed", 2));
        setParam("bal",         channel.eqBands[5].sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0));
        // Bands 6 to 9 use the same keys as DelayChorus (speed, depth, delay and phase), but the
        // delay slider's upper bound is 20 here rather than 50.
        setParam("speed",       channel.eqBands[6].sliderBinding("Speed", 0.05f, 4.0f, 50, true, " Hz", 2, 0));
        setParam("depth",       channel.eqBands[7].simpleSliderBinding("Depth", 5));
        setParam("delay",       channel.eqBands[8].sliderBinding("Delay", 0.5f, 20.0f, 50, true, " ms", 1, 0));
        setParam("phase",       channel.eqBands[9].sliderBinding("Phase", 0, 180, 5, false, "", 0, 0));
        // Band 10 is where this effect differs from DelayChorus: it carries a feed slider with
        // bounds -90 and 90 in place of wave.
        setParam("feed",        channel.eqBands[10].sliderBinding("Feed", -90, 90, 5, false, "", 0, 0));
        setParam("mix",         channel.eqBands[11].simpleSliderBinding("Mix", 2));
    }

    @Override
    public final String getModuleName()
    {
        return "Delay + Flanger";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }

    @Override
    public final String getTag()
    {
        // This is the same tag that DelayChamber returns.
        return "xm32_fx_5";
    }
}
