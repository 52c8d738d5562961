/*
 * Represents a US-ASCII string property with the single tag 0xD1. Its length is carried in an
 * explicit byte after the tag instead of in the tag's offset.
 */
package blob.protocol;

import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;

public final class AsciiStringProperty extends LengthPrefixedString {

    public AsciiStringProperty() {
        this((byte) 0x00);
    }

    private AsciiStringProperty(byte dummy) {
        super((byte) 0xD1, (byte) 0xD1);
    }

    @Override
    public final int getExtraSize() {
        return 2;
    }

    @Override
    public final void readExtra(LongBuffer buf) {
        super.readExtra(buf);
        // The super call sets length to 1 from the tag offset; this line then overwrites it with
        // the next byte read as unsigned. Example: D1 03 'a' 'b' 'c' gives 3.
        length = buf.readByte() & 0xFF;
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte(this.tagByte);
        buf.writeByte((byte) text.length());
        buf.writeString(text, StandardCharsets.US_ASCII);
    }

    @Override
    public final int getSize() {
        return 2 + text.length();
    }
}
