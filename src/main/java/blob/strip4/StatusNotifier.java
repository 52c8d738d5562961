/*
 * Watches the link-enabled flag on every second track of one channel type. On each change with a
 * non-null second argument, it packs all those flags into an integer and invokes the controller's
 * "dsp" action with the key "offset/bits/0/0".
 */
package blob.strip4;

import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.slmixer.MixerDevice;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.track.Track;
import blob.util.Action;
import blob.util.BitUtils;

import java.util.List;

public final class StatusNotifier implements DataListener {
    private final int count;
    private final Channel channel;
    private final int offset;
    private final MixerBase<?> host;

    public StatusNotifier(MixerDevice device, Channel channel, int offset, int count) {
        this.host = device;
        this.channel = channel;
        this.offset = offset;
        this.count = count;
        // The listener is registered on the same tracks that forEachChannel visits later in
        // compute.
        this.forEachChannel(track -> track.link.enabled.addListener(this));
    }

    // Visits every second track of the channel type that has a link
    private void forEachChannel(Action.Action1<Track> action1) {
        List<Track> tracks = this.host.channelsInBlock(this.channel);
        // The step of 2 visits positions 0, 2, 4 and so on, skipping tracks without a link.
        for (int i = 0; i < tracks.size(); i += 2) {
            Track track = tracks.get(i);
            if (track.link != null) {
                action1.exec(track);
            }
        }
    }

    final class StatusAccumulator implements Action.Action1 {
        int total = 0;
        /**
         * Flags are written at bit positions count, count + 1, and so on; for example, with count
         * 4 and three linked tracks, the positions are 4, 5 and 6.
         */
        int index = StatusNotifier.this.count;

        public final int compute() {
            // The accumulator passes itself as the action, so each visited track reaches
            // accumulate through exec.
            StatusNotifier.this.forEachChannel(this);
            return total;
        }

        private void accumulate(Track track) {
            this.total = BitUtils.setBit(this.total, this.index, track.link.enabled.getValue().booleanValue());
            this.index++;
        }

        @Override
        public final void exec(Object obj) {
            this.accumulate((Track) obj);
        }
    }

    // Sends the collected link states as a "dsp" action
    private void publish(Object obj) {
        if (obj == null) {
            return;
        }
        // A new accumulator is created on each publish, so total and index start fresh every time.
        int compute = new StatusAccumulator().compute();
        Config config = new Config();
        // For example, offset 3 and compute 48 give the key "3/48/0/0".
        config.key = offset + "/" + compute + "/0/0";
        host.getController().invokeAction("dsp", config);
    }

    @Override
    public final void dataChanged(Object obj, Object obj2) {
        Boolean dirty = (Boolean) obj;
        // Only the second argument decides whether anything is sent; the first is cast to Boolean,
        // and that cast fails for any other type.
        publish(obj2);
    }
}
