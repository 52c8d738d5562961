package blob.state;

/**
 * The state of one channel as a layout node's cell shows it: what a channel selector hands the
 * channel nodes when it selects a channel (the mixer's channels, MixerBase.channels, are bound as
 * the default).
 */
public interface ChannelState
{
    /** Whether the channel has sends; a channel without them shows an empty sends list. */
    boolean hasSends();
}
