/*
 * Takes the index chosen for one send and writes it into the same-numbered send of each track that
 * has a main mix, tagging each write with the dispatcher as origin.
 */
package blob.mixer20;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.sends.SendVisitor;
import blob.track.Track;
import blob.choice.Holder;

/**
 * Propagates a send's new tap to the matching send of every track with a main mix.
 */
public final class ChannelDispatcher implements SendVisitor {
    private final MixerBase<?> source;

    public ChannelDispatcher(MixerBase<?> track) {
        this.source = track;
    }

    @Override
    public final void visit(SendSlot send, int index) {
        final int sendIndex = send.sendIndex;
        for (final Track track : this.source.channels) {
            if (!track.hasMainMix()) {
                continue;
            }
            // Only sends active for the source mixer are searched. The first one whose sendIndex
            // matches gets the value, and the break stops there, so each track is written at most
            // once. A null tap is skipped.
            for (final Holder channel : track.mainMix.getActiveSends(this.source)) {
                if (((SendSlot) channel.get()).sendIndex == sendIndex) {
                    Model<Integer> level;
                    if ((level = ((SendSlot) channel.get()).tap) != null) {
                        level.setValue(index, this);
                    }
                    break;
                }
            }
        }
    }
}
