package blob.member;

import blob.devson.annotation.FieldInfo;
import blob.errors.RequestException;
import blob.mixer12.TrackManager;
import blob.mixer14.Block;
import blob.mixer37.MixerBase;
import blob.track.Track;

import java.util.List;
import java.util.Objects;

/**
 * A saved reference to one channel: the number of its block and its offset inside that block, so
 * the reference stays valid when blocks are resized or moved. resolve turns it back into the
 * mixer's track.
 */
public class Member {
    /** Number of the block the channel belongs to. */
    @FieldInfo(label = "type")
    public int type;
    /** Position of the channel inside its block. */
    @FieldInfo(label = "offset")
    public int offset;

    public Member() {
    }

    public Member(int type, int offset) {
        this.type = type;
        this.offset = offset;
    }

    /**
     * The reference for a route index: the first block whose range holds it, or null when no block
     * does.
     */
    public static Member find(List<? extends Block> blocks, int index) {
        for (Block block : blocks) {
            if (block.containsIndex(index)) {
                return new Member(block.number, index - block.start);
            }
        }
        return null;
    }

    /**
     * Like find, but never null: an index outside every block gives a reference to block -1 that
     * never resolves.
     */
    public static Member of(List<? extends Block> blocks, int index) {
        Member member = find(blocks, index);
        return member != null ? member : new Member(-1, index);
    }

    /** The reference for a track, taken from the block its route belongs to. */
    public static Member of(Track track) {
        Block block = track.route.owner;
        if (block == null) {
            return new Member(-1, track.route.index);
        }
        return new Member(block.number, track.route.index - block.start);
    }

    /**
     * The mixer's track for this reference.
     *
     * @throws NotFoundException when no block has this number or no track has the route index
     * @throws InvalidException when the offset lies outside the block
     */
    public final Track resolve(List<? extends Block> blocks, MixerBase<?> mixer) throws NotFoundException, InvalidException {
        Block block = null;
        for (Block b : blocks) {
            if (b.number == type) {
                block = b;
                break;
            }
        }
        if (block == null) {
            throw new NotFoundException("No block " + type);
        }
        if (offset < 0 || offset >= block.length) {
            throw new InvalidException("Offset " + offset + " is outside " + block.name);
        }
        Track track = mixer.getChannelById(block.start + offset);
        if (track == null) {
            throw new NotFoundException("No channel " + (block.start + offset));
        }
        return track;
    }

    /**
     * {@link #resolve(List, MixerBase)} for request handlers: a reference that does not resolve
     * is an invalid request.
     *
     * @throws RequestException when the block, the offset or the track is not found
     */
    public final Track resolveTrack(List<? extends Block> blocks, MixerBase<?> mixer) {
        try {
            return resolve(blocks, mixer);
        } catch (NotFoundException | InvalidException e) {
            throw new RequestException("Could not resolve channel: " + e.getMessage());
        }
    }

    /**
     * Like {@link #resolve(List, MixerBase)}, but a reference to the track manager's placeholder
     * block (number -2) is resolved against the manager's own tracks, offset counted in their
     * list.
     *
     * @throws NotFoundException when no block has this number or no track has the route index
     * @throws InvalidException when the offset lies outside the block or the track list
     */
    public final Track resolve(List<? extends Block> blocks, MixerBase<?> mixer, TrackManager tracks) throws NotFoundException, InvalidException {
        if (type == tracks.default1D.number) {
            if (offset < 0 || offset >= tracks.tracks.size()) {
                throw new InvalidException("Offset " + offset + " is outside " + tracks.default1D.name);
            }
            return tracks.tracks.get(offset);
        }
        return resolve(blocks, mixer);
    }

    /**
     * Moves the reference on to the next channel of its block, as when a control is copied to the
     * next strip, and keeps it valid on this mixer: the offset never passes the last channel of
     * the block. A block the mixer does not have leaves the reference as it is.
     */
    public final void validate(MixerBase<?> mixer) {
        for (Block b : mixer.model.channelList) {
            if (b.number == type) {
                offset = Math.max(0, Math.min(offset + 1, b.length - 1));
                return;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Member)) return false;
        Member other = (Member) o;
        return type == other.type && offset == other.offset;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, offset);
    }

    @Override
    public String toString() {
        return type + "." + offset;
    }

    /** The block of the reference does not exist on this mixer. */
    public static final class NotFoundException extends Exception {
        public NotFoundException(String message) {
            super(message);
        }
    }

    /** The reference points past the end of its block. */
    public static final class InvalidException extends Exception {
        public InvalidException(String message) {
            super(message);
        }
    }
}
