/*
 * A small integer from 1 to 64, packed into a tag byte between 0x40 and 0x7F, with no payload.
 */
package blob.protocol;

import blob.data.LongBuffer;

public final class OffsetByteProperty extends Property {
    public int value;

    public OffsetByteProperty() {
        super((byte) 0x40, (byte) 0x7F);
    }

    @Override
    public final Object getValue() {
        return value;
    }

    // The value is packed into the tag byte itself
    @Override
    public final void read(LongBuffer buf) {
        // Example: 0x45 gives 0x45 - 0x40 + 1 = 6, while 0x40 gives 1 and 0x7F gives 64.
        value = (dataByte & 0xFF) - 0x40 + 1;
    }

    @Override
    public final void write(LongBuffer buf) {
        // Inverse of read, so a value of 6 writes 0x45.
        buf.writeByte((byte) (0x40 + (value & 0xFF) - 1));
    }
}
