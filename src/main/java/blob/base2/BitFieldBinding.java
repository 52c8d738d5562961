/*
 * Exposes a bit field of an integer source as a small integer: reading shifts the field down and
 * masks it, while writing masks the new field, shifts it into place and keeps the other bits of
 * the source's current value. The optional converter is only returned from getInfo.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;

public final class BitFieldBinding extends DelegatingModel {
    private final int shift;
    private final int width;
    private final int mask;
    private BaseScale converter;

    public BitFieldBinding(Model<Integer> source, int shift, int width) {
        super(source);
        this.shift = shift;
        this.width = width;

        // Builds width low one bits, e.g. width 3 gives 0b111 (7).
        int mask = 0;
        for (int bit = 0; bit<width; bit++) {
            mask |= 1<<bit;
        }
        this.mask = mask;
    }

    public BitFieldBinding(Model source, int shift, int width, LabeledScale converter) {
        this(source, shift, width);
        this.converter = converter;
    }

    /**
     * Writes field bits.
     */
    private Integer writeBits(Integer value) {
        // Example: shift 4, mask 7, source 0xAB, value 5: (5&7)<<4 = 0x50, 0xAB & ~0x70 = 0x8B,
        // result 0xDB.
        return (value & mask)<<shift | ((Integer) source.getValue() & ~(mask<<shift));
    }

    private Integer readBits(Integer value) {
	// Masking after the shift drops sign bits; source 0xDB with shift 4 and mask 7 gives 5.
	return (value >> shift) & mask;
    }

    @Override
    public final BaseScale getInfo() {
        return converter;
    }

    @Override
    public final Object fromSource(Object value) {
	return readBits((Integer) value);
    }

    @Override
    public final Object toSource(Object value) {
	return writeBits((Integer) value);
    }
}
