package blob.binding;

import blob.model3.Model;

/**
 * One bit of an integer word as an on/off model, the bit chosen by its index (bit 0 is the lowest);
 * the ABCD routing toggles each bind one bit of the channel's modulator property.
 */
public final class BitBinding extends BitValue {
    public BitBinding(Model<Integer> word, int bit) {
        this(word, bit, 0);
    }

    /**
     * The offset is added to the bit index, so with an offset of 0 index i is bit i.
     */
    public BitBinding(Model<Integer> word, int bit, int offset) {
        super(word, 1 << (bit + offset));
    }
}
