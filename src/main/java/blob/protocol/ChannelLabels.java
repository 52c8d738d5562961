package blob.protocol;

import blob.commands2.LabelProvider;
import blob.mixer14.Channel;

/**
 * Parameter paths of one channel of the phone-app strips: the title and subtitle are the AMM on
 * and weight paths (see {@link LabelProvider}), the flag and link keys the paths of the strip's
 * mask flag and link switch, and the sort order places the channel among the strips. The other
 * keys are the paths that the strip's section builders (blob.builders) bind.
 */
public interface ChannelLabels extends LabelProvider {
    /** Path of the channel's mask flag switch. */
    String flagKey();

    /** Path of the channel's link switch. */
    String linkKey();

    /** Position of the channel in the strip order. */
    int sortOrder();

    /** Path of the channel's fader. */
    String faderKey();

    /** Path of the channel's on switch. */
    String onKey();

    /** Path of the level of the channel's send to position {@code index} of {@code target}. */
    String sendLevelKey(Channel target, int index);

    /** Path of the on switch of the channel's send to position {@code index} of {@code target}. */
    String sendOnKey(Channel target, int index);

    /** Path of the preamp trim. */
    String trimKey();

    /** Path of the polarity (invert) switch. */
    String invertKey();

    /** Path of the gate's on switch. */
    String gateOnKey();

    String gateThresholdKey();

    String gateAttackKey();

    String gateHoldKey();

    String gateReleaseKey();

    String gateRangeKey();

    /** Path of the compressor's on switch. */
    String compOnKey();

    String compThresholdKey();

    String compRatioKey();

    String compGainKey();

    String compAttackKey();

    String compReleaseKey();

    String compKneeKey();

    /** Path of the EQ's on switch. */
    String eqOnKey();

    /** Number of parametric EQ bands of the channel. */
    int eqBandCount();

    /** Path of the frequency of EQ band {@code band}. */
    String eqFreqKey(int band);

    /** Path of the gain of EQ band {@code band}. */
    String eqGainKey(int band);

    /** Path of the Q of EQ band {@code band}. */
    String eqQKey(int band);

    /** Path of the channel's assignment to mute group {@code group}. */
    String muteGroupKey(int group);

    /** Path of the channel's assignment to DCA {@code dca}. */
    String dcaKey(int dca);
}
