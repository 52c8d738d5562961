package blob.mixer21;

import blob.commands2.PathFormatter;
import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;

/**
 * Base for per-channel path builders: computes the channel's base offset from its sequence
 * number and channel type.
 */
public abstract class BaseChannelStrings extends PathFormatter implements ChannelPaths {

    /** Source of the channel's sequence number and type. */
    protected final ChannelBuilder<?> dataSource;

    public BaseChannelStrings(ChannelBuilder<?> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * helper for selecting a subtree by channel type:
     * {@code /1/<offset>} for type 8, {@code /0/<offset>} for all other types.
     */
    protected final String buildPrefix() {
        // Type 8 shares base offsets with type 0, so the "/1/" versus "/0/" subtree is what tells
        // them apart.
        if (dataSource.channel.number == 8) {
            StringBuilder prefix = new StringBuilder();
            prefix.append("/1/");
            prefix.append(this.baseOffset());
            return prefix.toString();
        }
        StringBuilder prefix = new StringBuilder();
        prefix.append("/0/");
        prefix.append(this.baseOffset());
        return prefix.toString();
    }

    /**
     * Maps an index to its offset: index 0 maps to 0, index 1 to 4,
     * and each further index adds 3.
     *
     * @param index index (0, 1, 2, ...)
     * @return offset for this index
     */
    public int offsetFor(int index) {
        int offset = 0;
        switch (index) {
            case 0:
                break;
            case 1:
                offset = 4;
                break;
            default:
                // Index 1 spans 4 codes and later indexes 3 each, so index 3 gives 4 + 3*2 = 10.
                // Negative indexes give values below 4.
                offset = 4 + 3 * (index - 1);
                break;
        }
        return offset;
    }

    /**
     * The channel's sequence number plus a per-type offset; -1 for unknown channel types.
     */
    @Override
    public final int baseOffset() {
        int sequence = dataSource.sequence;
        switch (dataSource.channel.number) {
            case 0:
            // Types 0 and 8 use the bare sequence number. Only the prefix separates them.
            case 8:
                return sequence;
            case 2:
                return sequence + 107;
            case 3:
                return sequence + 64;
            case 4:
                return sequence + 88;
            case 5:
                return sequence + 72;
            case 6:
                return sequence + 104;
            case 7:
                return sequence + 115;
            case 101:
                return sequence + 111;
            case 102:
                return sequence + 56;
            default:
                // Unknown types give -1, which then ends up in every path built from it.
                return -1;
        }
    }

    /**
     * Type byte for a channel: the index plus a per-type offset for types 2, 4, 5, 7 and 101;
     * all other types use 32.
     */
    protected static byte typeByte(Channel channel, int typeIdx) {
        switch (channel.number) {
            case 2:
                return (byte) (typeIdx + 35);
            case 4:
                return (byte) (typeIdx + 16);
            case 5:
                // Type 5 uses the index unchanged, for example index 3 gives 3.
                return (byte) (typeIdx);
            case 7:
                return (byte) (typeIdx + 43);
            case 101:
                return (byte) (typeIdx + 39);
            default:
                // The cast to byte wraps values above 127, for example index 100 with type 2 gives
                // 135, which becomes -121.
                return (byte) 32;
        }
    }
}
