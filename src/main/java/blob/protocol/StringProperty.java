/*
 * Base string property, with tag 0xD0 when used directly. read here consumes nothing, so text
 * stays empty unless a subclass reads it.
 */
package blob.protocol;

import blob.data.LongBuffer;

public class StringProperty extends Property {
    public String text = "";

    public StringProperty() {
        super((byte) 0xD0);
    }

    protected StringProperty(byte tag, byte altTag) {
        super(tag, altTag);
    }

    @Override
    public final Object getValue() {
        return text;
    }

    @Override
    public void read(LongBuffer buf) {
    }

    @Override
    public void write(LongBuffer buf) {
        buf.writeByte(tagByte);
    }
}
