package blob.binding;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * One flag of an integer flag word as an on/off model: true while any bit of the mask is set, and
 * switching it sets or clears those bits, leaving the other bits of the word as they are (the base
 * of BitBinding; base2/BitFlagBinding does the same).
 */
public class BitValue extends DelegatingModel<Integer, Boolean> {
    private final int mask;

    public BitValue(Model<Integer> flags, int mask) {
        super(flags);
        this.mask = mask;
    }

    @Override
    protected final Boolean fromSource(Integer value) {
        return (value & mask) != 0;
    }

    @Override
    public final Integer toSource(Boolean value) {
        int flags = source.getValue();
        return value ? flags | mask : flags & ~mask;
    }
}
