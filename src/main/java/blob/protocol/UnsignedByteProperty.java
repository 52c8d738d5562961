/*
 * Property with tag 0xD9 and one payload byte read as unsigned, 0 to 255. write emits only that
 * value byte, without the tag.
 */
package blob.protocol;

import blob.data.LongBuffer;

public final class UnsignedByteProperty extends Property {
    public int value;

    public UnsignedByteProperty() {
        super((byte) 0xD9);
        length = 1;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void read(LongBuffer buf) {
        value = buf.readByte() & 0xFF;
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte((byte) value);
    }
}
