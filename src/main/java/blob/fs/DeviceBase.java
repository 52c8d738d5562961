package blob.fs;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;

/**
 * The routing group ids of one device layout: the group that means "no source", the bus groups,
 * the FX groups, and the blocks of channels the device addresses by their own block ids.
 */
public abstract class DeviceBase {

    /** The channel layout the ids are given for. */
    public final ChannelLayout layout;

    protected DeviceBase(ChannelLayout layout) {
        this.layout = layout;
    }

    /** The group of the "None" source; routing to it leaves the target unpatched. */
    public abstract int getNoneGroupId();

    public abstract int getMonoAuxGroupId();

    public abstract int getStereoAuxGroupId();

    public abstract int getMonoGroupBusId();

    public abstract int getStereoGroupBusId();

    public abstract int getMonoMatrixGroupId();

    public abstract int getStereoMatrixGroupId();

    public abstract int getMainGroupId();

    public abstract int getFxSendGroupId();

    public abstract int getFxRackGroupId();

    public abstract int getRoutingGroupId();

    /** The Ultra FX group; -1 on a device without Ultra FX. */
    public int getUltraFxGroupId() {
        return -1;
    }

    /** The Ultra FX send group; -1 on a device without Ultra FX. */
    public int getUltraFxSendGroupId() {
        return -1;
    }

    /** The channel blocks with the block ids the device gives them. */
    public abstract Entry[] getEntries();

    /**
     * One channel block under a device block id. Blocks that share an id are told apart by their
     * offset, the position of their first channel within that id.
     */
    public static final class Entry {
        public final Channel channel;
        /** 0 for the first (or only) side of the block, 1 for the second. */
        public final int side;
        public final int blockId;
        public final int offset;

        public Entry(Channel channel, int side, int blockId, int offset) {
            this.channel = channel;
            this.side = side;
            this.blockId = blockId;
            this.offset = offset;
        }
    }
}
