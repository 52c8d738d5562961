/*
 * Payload-free property with tag 0xDD. write emits only the tag, and getValue returns null.
 */
package blob.protocol;

import blob.data.LongBuffer;

public final class EndMarker extends Property {
    public EndMarker() {
        super((byte) 0xDD);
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
