package blob.ember;

import blob.pipeline.ChannelBuilder;

/**
 * Paths of one strip's parameters in the device's element tree: the strip's branch is its channel
 * type and number ("sonicview/channel/input/3"), read from the builder on every call because the
 * builder is renumbered for each strip it builds.
 */
public final class ParameterPaths
{
    private final ChannelBuilder<?> strip;

    public ParameterPaths(final ChannelBuilder<?> strip)
    {
        this.strip = strip;
    }

    /** The strip's branch, ending in a slash. */
    public String base()
    {
        return "sonicview/channel/" + strip.channel.name.toLowerCase().replace(' ', '_') + "/"
            + (strip.sequence + 1) + "/";
    }

    public String maskFlag()
    {
        return base() + "mute";
    }

    /** Membership of the strip in mute group {@code group}. */
    public String maskFlag(final int group)
    {
        return base() + "mute_group/" + (group + 1);
    }

    /** Membership of the strip in DCA {@code dca}. */
    public String dcaFlag(final int dca)
    {
        return base() + "dca/" + (dca + 1);
    }

    public String label()
    {
        return base() + "name";
    }

    public String inputA(final int leg)
    {
        return base() + "input/a/" + (leg + 1);
    }

    public String inputB(final int leg)
    {
        return base() + "input/b/" + (leg + 1);
    }

    public String inputAssignSwitch()
    {
        return base() + "input/select";
    }

    public String invert()
    {
        return base() + "input/invert";
    }

    public String trim()
    {
        return base() + "input/trim";
    }

    public String bandEnabled()
    {
        return base() + "hpf/on";
    }

    public String bandFreq()
    {
        return base() + "hpf/frequency";
    }

    public String delayOn()
    {
        return base() + "delay/on";
    }

    public String delayTime()
    {
        return base() + "delay/time";
    }
}
