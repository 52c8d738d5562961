/*
 * Property with a 4-byte big-endian float after its tag, 0xD5 by default. write emits the tag plus
 * the float, five bytes in all, as getSize reports.
 */
package blob.protocol;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;

public class FloatProperty extends Property {
    public float floatValue;

    public FloatProperty() {
        this((byte) 0xD5);
    }

    public FloatProperty(byte tag) {
        super(tag);
        length = 4;
    }

    @Override
    public final Object getValue() {
        return floatValue;
    }

    @Override
    public final void read(LongBuffer buf) {
        // Reinterprets the raw 32 bits instead of converting an integer, so the bytes 3F 80 00 00
        // yield 1.0.
        floatValue = Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(buf));
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte(this.tagByte);
        ByteBuffer2.BigEndian.writeFloat(buf, floatValue);
    }

    @Override
    public final int getSize() {
        return 5;
    }
}
