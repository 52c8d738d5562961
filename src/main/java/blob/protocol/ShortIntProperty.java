/*
 * Property with tag 0xD3 followed by a 2-byte big-endian integer held in intValue. write emits the
 * tag and the two bytes, three in all.
 */
package blob.protocol;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;

public class ShortIntProperty extends ByteProperty {

    public ShortIntProperty() {
        this((byte) 0xD3);
    }

    protected ShortIntProperty(byte tag) {
        super(tag);
        length = 2;
    }

    @Override
    public void read(LongBuffer buf) {
        intValue = ByteBuffer2.BigEndian.readInt16(buf);
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte(this.tagByte);
        ByteBuffer2.BigEndian.writeInt16(buf, intValue);
    }

    @Override
    public final int getSize() {
        return 3;
    }
}
