package blob.items;

import blob.member.Member;
import blob.mixer12.ChannelTrack;
import blob.spec.ItemSpec;
import blob.track.Track;

/**
 * One place of a layer: the track shown there (null for an empty place), the reference it was
 * made from, the mix slot it shows and the tag a layer gives it (-99 untagged, -1 on a channel of
 * a selected slot).
 */
public class Item {
    public Track track;
    public Member member;
    public int slot;
    public int code = -99;
    /** Set for a channel track the layer created; removing the layer removes the track too. */
    public boolean owned;

    public Item(Track track, Member member, int slot) {
        this.track = track;
        this.member = member;
        this.slot = slot;
    }

    public final int getSlot() {
        return slot;
    }

    public final boolean isChannelTrack() {
        return track instanceof ChannelTrack;
    }

    public final boolean ownsTrack() {
        return owned;
    }

    /** A reference that did not resolve on this mixer: it has a channel reference but no track. */
    public final boolean isUnavailable() {
        return track == null && member != null;
    }

    /**
     * Channel tracks are saved by their position among the channel tracks (member type -2), other
     * tracks by their channel reference.
     */
    public ItemSpec toSpec() {
        ItemSpec spec = new ItemSpec();
        if (track instanceof ChannelTrack) {
            spec.member = new Member(-2, track.route.index);
        } else {
            spec.member = member != null ? member : Member.of(track);
        }
        spec.flagged = slot;
        return spec;
    }
}
