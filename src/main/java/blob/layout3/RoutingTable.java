package blob.layout3;

import blob.mixer14.Channel;

import java.util.ArrayList;
import java.util.List;

public abstract class RoutingTable {
    protected final List<Channel> primary = new ArrayList<>();
    protected final List<Channel> secondary = new ArrayList<>();
    protected final ChannelLayout owner;

    /**
     * Creates a routing table for a layout owner.
     *
     * @param owner the layout owner
     */
    public RoutingTable(ChannelLayout owner) {
        this.owner = owner;
    }

    /**
     * Recomputes the internal lookup lists.
     */
    public final void refresh() {
        rebuild();
    }

    /**
     * Rebuilds the internal primary/secondary channel lists for the current layout.
     */
    protected abstract void rebuild();

    /**
     * Returns the channel list for the given channel type; the primary list by default.
     *
     * @param bundle the channel bundle type
     * @return the channel list
     */
    public List<Channel> channelsFor(Channel bundle) {
        return primary;
    }

    /**
     * Returns the channel offset relative to the first primary channel of type 6.
     *
     * @param channel the channel bundle type
     * @param slot             the slot index
     * @return the global offset
     */
    public final int offsetOf(Channel channel, int slot) {
        // If no primary channel has value type 6, firstInput stays null, and localOffset then
        // throws when it reads that channel's type.
        Channel firstInput = null;
        for (Channel d : primary) {
            Channel cd = d;
            if (cd.group == 6) {
                firstInput = cd;
                break;
            }
        }
        int base = localOffset(firstInput, 0);
        int local = localOffset(channel, slot);
        // The result is relative to the first type-6 channel. For example, local 20 and base 8
        // give 12.
        return local - base;
    }

    /**
     * Returns the local (within-list) offset for a channel and slot.
     *
     * @param channel the channel bundle type
     * @param slot             the slot index
     * @return the local offset
     */
    public final int localOffset(Channel channel, int slot) {
        return computeOffset(channel, slot, listFor(channel));
    }

    /**
     * Returns the local offset for a channel within the secondary list.
     *
     * @param channel the channel bundle type
     * @param slot             the slot index
     * @return the secondary offset
     */
    public final int secondaryOffset(Channel channel, int slot) {
        return computeOffset(channel, slot, secondary);
    }

    /**
     * Selects the list the channel belongs to (FX sends vs primary).
     *
     * @param channel the channel bundle type
     * @return the list of channel descriptors for the channel
     */
    private List<Channel> listFor(Channel channel) {
        // Type-2 channels are placed against a two-entry list holding the mono FX send followed by
        // the stereo FX send, rather than against the primary list.
        if (channel.group == 2) {
            List<Channel> nodes = new ArrayList<>();
            nodes.add(owner.fxSendType);
            nodes.add(owner.stFxSend);
            return nodes;
        }
        return primary;
    }

    /**
     * Computes the offset by scanning the list until the target bundle is found.
     *
     * @param channel the target bundle type
     * @param slot             the slot index
     * @param nodes            the list of bundles
     * @return the accumulated offset
     */
    private static int computeOffset(Channel channel, int slot,
                                     List<Channel> nodes) {
        // Stereo channels occupy two positions per slot, so slot 3 becomes 6.
        if (channel.stereo) slot <<= 1;
        int pos = 0;
        for (Channel d : nodes) {
            Channel cd = d;
            if (cd == channel) return pos + slot;
            // The effective width of each earlier bundle is added before the target bundle is
            // reached.
            pos += cd.effectiveWidth();
        }
        // If the channel is not in the list, the slot is returned unchanged, after doubling for
        // stereo, as if the offset were 0.
        return slot;
    }
}
