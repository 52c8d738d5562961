package blob.metering;

import blob.element.Disposable;
import blob.mixer32.ChannelListener;
import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * Meter subscription for one channel: asks the console to send the meters of the track it
 * follows, and ends that request when it follows another track or is disposed.
 */
public final class ChannelMeter implements Disposable {
    /** Subscription code of one channel's meters; its argument is the channel's route index. */
    public static final int CHANNEL_METERS = 2;

    private final ChannelListener subscriptions;
    private int[] channel;

    public ChannelMeter(MixerBase<?> console) {
        this.subscriptions = console.getTransport().createCodec();
    }

    /** Follows the meters of this track; a null track, or one without a route, follows none. */
    public void track(Track track) {
        stop();
        if (track == null || track.route == null) {
            return;
        }
        this.channel = new int[] { track.route.index };
        this.subscriptions.onNoteOn(CHANNEL_METERS, this.channel);
    }

    private void stop() {
        if (this.channel != null) {
            // Ended with the same arguments it was opened with, so the console pairs the two.
            this.subscriptions.onNoteOff(CHANNEL_METERS, this.channel);
            this.channel = null;
        }
    }

    @Override
    public void dispose() {
        stop();
    }
}
