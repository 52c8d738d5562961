/*
 * Numbered channels: how many, whether one is enabled, selecting one.
 */
package blob.effect7;

public interface ChannelSet {
    int getChannelCount();

    boolean isChannelEnabled(int channelIndex);

    void selectChannel(int channelIndex);
}
