/*
 * Base router for the AES50 A and B sources. buildChannels makes twelve entries, six per port.
 * Each entry is created by the subclass's createChannel with a running index and the channelMutes
 * entry at that index.
 */
package blob.routing27;

import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.scene3.Stored;
import blob.output2.RoutingSelector;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

import java.util.List;

/**
 * Represents AES50-A and AES50-B channel sources.
 */
public abstract class Aes50ChannelGroup extends AbstractConsoleRouter<MixerBase<?>> {
    public Model<Model<Integer>[]> sendLevels;
    public Model<Model<Integer>[]> returnLevels;
    @Stored(depth = 1)
    public Model<Integer>[] channelLevels;
    @Stored(depth = 1)
    public Model<Integer>[] channelMutes;
    @Stored(depth = 1)
    public Model<Integer>[] channelPans;
    @Stored(depth = 1)
    public Model<Integer>[] channelSends;
    @Stored(depth = 1)
    public Model<Integer> mute;
    protected Aes50ChannelGroup(MixerBase<?> mixer) {
        super(mixer);
    }

    @Override
    public final VirtualSoundcheck createHandler(MixerBase<?> owner, AppSettings settings) {
        // No soundcheck handler is created for this group; callers get null.
        return null;
    }
    public final TrackList<Item> buildChannels() {
        TrackList<Item> bytes = new TrackList<>();
        int index = 0;
        for (String suffix : new String[] {"-A ", "-B "}) {
            for (int v = 0; v < 6; v++) {
                // Arguments evaluate left to right, so the channel number and the mute index share
                // one value before the increment. The index runs 0 to 11, so channelMutes needs at
                // least twelve entries; the first B entry gets index 6.
                bytes.add(createChannel("AES50"+suffix+Formats.pageRange(v+1,0,8), index, channelMutes[index++]));
            }
        }
        return bytes;
    }
    protected abstract RoutingSelector createChannel(String path, int channel, Model<Integer> mute);
    public abstract List<Item> listChannels(boolean allowUnused);
}
