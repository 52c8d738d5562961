/*
 * Holds a value from 0x00 to 0x3F packed into the tag byte itself, so read takes intValue from
 * dataByte and consumes no payload.
 */
package blob.protocol;

import blob.data.LongBuffer;

public class ByteProperty extends Property {
    public int intValue;

    public ByteProperty() {
        super((byte) 0x00, (byte) 0x3F);
    }

    protected ByteProperty(byte tag) {
        super(tag);
    }

    @Override
    public final Object getValue() {
        return intValue;
    }

    @Override
    public void read(LongBuffer buf) {
        intValue = dataByte & 0xFF;
    }

    @Override
    public void write(LongBuffer buf) {
        buf.writeByte((byte) intValue);
    }
}
