/*
 * Describes a delay combined with a chamber reverb. reset binds twelve parameter keys to the
 * channel's eqBands 0 to 11, one key per band, and the other three methods return the fixed name,
 * category and tag that identify the effect.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.config3.Options;

public final class DelayChamber extends BaseEffect
{
    public DelayChamber(AbstractChannel channel)
    {
        super(channel);
    }

    @Override
    public final void reset()
    {
        // The band index is the only link between a key and its control. The channel must hold at
        // least twelve bands, and moving a key to another index changes which band's value it
        // reads.
        setParam("t",           channel.eqBands[0].sliderBindingFull("Time", 1, 3000, 1, false, " ms", 0, 0, 3));
        setParam("pattern",     channel.eqBands[1].choiceBinding("Pattern", Options.beatDivisions));
        setParam("feedHicut",   channel.eqBands[2].sliderBinding("Feed HiCut", 1, 20, 50, true, " kHz", 2, 0));
        setParam("fbk",         channel.eqBands[3].simpleSliderBinding("Feedback", 2));
        setParam("xfeed",       channel.eqBands[4].simpleSliderBinding("XFeed", 2));
        setParam("bal",         channel.eqBands[5].sliderBinding("Balance", -100, 100, 5, false, " %", 0, 0));
        setParam("pDly",        channel.eqBands[6].sliderBinding("Pre Delay", 0, 200, 2, false, " ms", 0, 0));
        setParam("decay",       channel.eqBands[7].sliderBindingFull("Decay", 0.1f, 5.0f, 50, true, " s", 2, 0, 1));
        setParam("size",        channel.eqBands[8].sliderBinding("Size", 2, 100, 2, false, "", 2, 0));
        setParam("damping",     channel.eqBands[9].sliderBinding("Damping", 1, 20, 50, true, " kHz", 2, 0));
        setParam("setlowcut",   channel.eqBands[10].lowCutBinding("Lo Cut"));
        setParam("mix",         channel.eqBands[11].simpleSliderBinding("Mix", 2));
    }

    @Override
    public final String getModuleName()
    {
        return "Delay + Chamber";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }

    @Override
    public final String getTag()
    {
        // DelayFlanger returns this same tag, so the tag alone does not tell the two effects
        // apart.
        return "xm32_fx_5";
    }
}
