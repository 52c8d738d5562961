/*
 * Property with tag 0xD4 followed by a 4-byte big-endian int, which is stored in the inherited
 * intValue.
 */
package blob.protocol;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;

public class IntProperty extends ByteProperty {

    public IntProperty() {
        this((byte) 0xD4);
    }

    public IntProperty(byte tag) {
        super(tag);
        length = 4;
    }

    @Override
    public final void read(LongBuffer buf) {
        // Replaces ByteProperty's read, which takes the value from dataByte, with a read of the
        // four payload bytes.
        intValue = ByteBuffer2.BigEndian.readInt32(buf);
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte(this.tagByte);
        ByteBuffer2.BigEndian.writeInt32(buf, intValue);
    }

    @Override
    public final int getSize() {
        return 5;
    }
}
