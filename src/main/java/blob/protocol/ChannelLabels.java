package blob.protocol;

import blob.commands2.LabelProvider;

/**
 * Parameter paths of one channel of the phone-app strips: the title and subtitle are the AMM on
 * and weight paths (see {@link LabelProvider}), the flag and link keys the paths of the strip's
 * mask flag and link switch, and the sort order places the channel among the strips.
 */
public interface ChannelLabels extends LabelProvider {
    /** Path of the channel's mask flag switch. */
    String flagKey();

    /** Path of the channel's link switch. */
    String linkKey();

    /** Position of the channel in the strip order. */
    int sortOrder();
}
