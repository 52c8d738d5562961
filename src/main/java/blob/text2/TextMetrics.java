/*
 * Turns an entry index into a position by walking, in order, the table's channels for the stored
 * charset channel. Subclasses supply a per-channel width through getCharWidth and caps through the
 * map they pass to measure.
 */
package blob.text2;

import blob.app.RouteInfo;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;

import java.util.Map;

public abstract class TextMetrics extends RouteInfo implements TextSpec {
    /**
     * Public and mutable; several subclasses reassign it after construction.
     */
    public int variant;
    protected final ChannelLayout table;
    protected final Channel charset;
    public TextMetrics(ChannelLayout layout, Channel charset, int variant) {
        this.table = layout;
        this.charset = charset;
        this.variant = variant;
    }

    /**
     * Sums effectiveWidth over each channel before the one that holds the index, then adds char
     * width times variant, the offset within that channel, and the cap for the channel's group or
     * else for the null key. It returns -1 if no channel holds the index. Example: a 10-wide
     * channel, then a stereo channel starting at 8, with index 11, char width 20, variant 1 and
     * cap 4856, gives 10 + 20 + 6 + 4856 = 4892.
     */
    public final int measure(int index, Map<Integer,Integer> capMap) {
        int accumulated = 0;
        for (Channel leaf : table.getTable().channelsFor(this.charset)) {
            if (leaf.containsIndex(index)) {
                accumulated += this.getCharWidth(leaf)*this.variant;
                // A stereo channel counts two positions per index step.
                accumulated += (index - leaf.start)*stereoFactor(leaf);
                Integer cap = capMap.get(leaf.group);
                if (cap == null)
                    cap = capMap.get(null);
                if (cap != null)
                    accumulated += cap.intValue();
                return accumulated;
            } else {
                accumulated += leaf.effectiveWidth();
            }
        }
        return -1;
    }
    private static int stereoFactor(Channel leaf) {
        return leaf.stereo ? 2 : 1;
    }
    protected final int getHeight() {
        return this.table.groupCount();
    }
    /**
     * By default every channel gets whatever buildBusMap returns for the layout.
     */
    public int getCharWidth(Channel inlet) {
        return this.table.buildBusMap();
    }
}
