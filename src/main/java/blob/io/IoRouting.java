package blob.io;

import blob.common.Pair;
import blob.routing17.ChannelBinding;

/**
 * The packing of a console route value: the route group (a source block code such as 246144, or a
 * head amp group such as 4456464 + 16 n) in the high bits and the index inside the group in the low
 * nine bits, so that an index up to 511 (a stereo block spread over pairs of 16) round-trips.
 */
public final class IoRouting {

    /** Bits of a route value that hold the index inside its group. */
    public static final int INDEX_BITS = 9;

    private static final int INDEX_MASK = (1 << INDEX_BITS) - 1;

    /** Packs a group and an index into one route value and splits it back into the two. */
    public static final ChannelBinding.ChannelMapper channelConverter = new ChannelBinding.ChannelMapper() {
        @Override
        public Pair<Integer, Integer> splitIndex(int route) {
            return new Pair<>(route >>> INDEX_BITS, route & INDEX_MASK);
        }

        @Override
        public int combine(int group, int index) {
            return (group << INDEX_BITS) | (index & INDEX_MASK);
        }
    };

    private IoRouting() {
    }
}
