/*
 * Presents the bits in mask of an integer source as one boolean: true if any masked bit is set,
 * and writing true or false sets or clears every masked bit in the source's current value.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class BitFlagBinding extends DelegatingModel {
    private final int mask;

    public BitFlagBinding(Model<Integer> source, int mask) {
	super(source);
	this.mask = mask;
    }

    private Integer applyMask(Boolean value) {
        if (value) {
            // Uses the source's current value so bits outside mask survive; e.g. 0b0100 with mask
            // 0b0011 becomes 0b0111.
            return (Integer) source.getValue() | mask;
        }
        else {
            return (Integer) source.getValue() & ~mask;
        }
    }

    private Boolean testMask(Integer value) {
        return (value & mask) != 0;
    }

    @Override
    public final Object fromSource(Object value) {
	return testMask((Integer)value);
    }

    @Override
    public final Object toSource(Object value) {
	return applyMask((Boolean)value);
    }
}
