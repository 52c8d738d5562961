/*
 * Mutable holder for a slot's enabled flag, index and selector model; enabled starts true.
 */
package blob.layers;

import blob.model3.Model;

public final class ChannelSlot {
    public boolean enabled;
    public int index;
    public Model<Integer> selector;
    public ChannelSlot() {
        enabled = true;
    }
}
