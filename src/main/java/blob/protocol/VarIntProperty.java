/*
 * ShortIntProperty layout under tag 0xD2, except the payload is read as unsigned, so FF FF gives
 * 65535. The buffer must be a ByteBuffer2.
 */
package blob.protocol;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;

public final class VarIntProperty extends ShortIntProperty {

    public VarIntProperty() {
        super((byte) 0xD2);
    }

    @Override
    public final void read(LongBuffer buf) {
        intValue = ByteBuffer2.BigEndian.readUInt16((ByteBuffer2) buf);
    }
}
