/*
 * Payload-free property with tag 0xDE, which Connection's MessageHandler treats as a status
 * signal. write emits the constant 0xDE, the same value as tagByte.
 */
package blob.protocol;

import blob.data.LongBuffer;

public final class NullMarker extends Property {
    public NullMarker() {
        super((byte) 0xDE);
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final void read(LongBuffer buf) {
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte((byte) 0xDE);
    }
}
