/*
 * Payload-free property with tag 0xDC. write emits only the tag, and getValue returns null.
 */
package blob.protocol;

import blob.data.LongBuffer;

public final class NullProperty extends Property {
    public NullProperty() {
        super((byte) 0xDC);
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
        buf.writeByte(this.tagByte);
    }
}
