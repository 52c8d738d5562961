/*
 * Turns channels into Tracks for the TrackController. createBuilder makes a TrackNode whose
 * settings keys come from the AuxSettingKeys constructor. provide is what shiftPages uses to grow
 * the input block: one builder is reset to a starting position and then asked count times for a
 * full track.
 */
package blob.tracknode;

import blob.monitoraux.AuxSettingKeys;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.track.Track;
import blob.trackcontrol.TrackController;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class TrackNodeFactory extends BatchBuilder<TrackController> {
    public TrackNodeFactory(TrackController controller, Selection selection) {
        super(controller, selection);
    }

    @Override
    public final ChannelBuilder<TrackController> createBuilder(Channel channel) {
        return new TrackNode(this, channel, (Supplier.BiFunction<AuxSettingKeys, ChannelBuilder, TrackController>) AuxSettingKeys::new);
    }

    @Override
    public final List<Track> provide(Channel channel, int first, int count) {
        ChannelBuilder<TrackController> builder = this.createBuilder(channel);
        // Passes both the local position and the absolute one: with start 0, first 32 and count 4,
        // the reset is (32, 32), followed by four buildAll calls.
        builder.reset(first, channel.start + first);
        List list = new ArrayList();

        for(int index = 0; index < count; ++index) {
            list.add(builder.buildAll());
        }

        return list;
    }
}
