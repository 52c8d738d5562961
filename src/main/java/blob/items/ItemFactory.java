package blob.items;

import blob.member.Member;
import blob.mixer12.ChannelTrack;
import blob.mixer37.MixerBase;
import blob.track.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes layer items from channel references of one mixer. Resolved references are kept until
 * reset, so a layer set loads or saves against one view of the channels.
 */
public class ItemFactory {
    private final MixerBase<?> mixer;
    private final Map<Member, Track> resolved = new HashMap<>();

    public ItemFactory(MixerBase<?> mixer) {
        this.mixer = mixer;
    }

    public final void reset() {
        resolved.clear();
    }

    /**
     * The item for a reference; a reference that does not resolve on this mixer keeps its place
     * with no track, and is saved again as it was.
     */
    public final Item create(Member member, int slot) {
        Track track = resolved.get(member);
        if (track == null && !resolved.containsKey(member)) {
            try {
                track = member.resolve(mixer.model.channelList, mixer);
            } catch (Member.NotFoundException | Member.InvalidException e) {
                track = null;
            }
            resolved.put(member, track);
        }
        return new Item(track, member, slot);
    }

    /** The item for a channel track that the layer owns. */
    public static Item fromChannel(ChannelTrack track) {
        Item item = new Item(track, null, -99);
        item.owned = true;
        return item;
    }
}
