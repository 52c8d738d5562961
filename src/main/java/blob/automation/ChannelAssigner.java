/*
 * Runs an assigner over each track in a channel's block of the mixer, then consumes the values of
 * padding slots so the stream stays aligned.
 */
package blob.automation;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.track.Track;

/**
 * Assigns value sources of a given mixer channel to track properties.
 */
public final class ChannelAssigner {

    private final MixerBase<?> track;

    public ChannelAssigner(MixerBase<?> track) {
        this.track = track;
    }

    public final void assignChannel(Channel ch, Assigner assigner, ValueSource source) {
        int j = ch.length, i;
        for (i = 0; i < j; i++) {
            Track tr = track.channels[ch.start + i];
            assigner.assign(tr, source);
        }

        // For length 6 and fixedWidth 8, two applyValue calls consume the values of the slots that
        // have no track.
        if (ch.fixedWidth > j) {
            j = ch.fixedWidth - j;
            for (int k = 0; k < j; k++) {
                assigner.applyValue(source, ch.stereo);
            }
        }

    }
}
