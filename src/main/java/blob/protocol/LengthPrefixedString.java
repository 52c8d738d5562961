/*
 * String property over tags 0x80 to 0xBF. The character count is the tag's offset from the base
 * tag plus one, and that many US-ASCII bytes follow. Subclasses pass other base tags and reuse the
 * same arithmetic.
 */
package blob.protocol;

import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;

public class LengthPrefixedString extends StringProperty {
    public LengthPrefixedString() {
        super((byte) 0x80, (byte) 0xBF);
    }

    protected LengthPrefixedString(byte tag, byte altTag) {
        super(tag, altTag);
    }

    // The string length is encoded in the tag byte's offset from the base tag
    @Override
    public void readExtra(LongBuffer buf) {
        super.readExtra(buf);
        // Example with base 0x80: tag 0x82 gives 0x82 - 0x80 + 1 = 3 characters. read depends on
        // this length, so readExtra must run first.
        length = (dataByte & 0xFF) - (tagByte & 0xFF) + 1;
    }

    @Override
    public final void read(LongBuffer buf) {
        text = new String(buf.readBytes(length), StandardCharsets.US_ASCII);
    }

    @Override
    public int getSize() {
        return 1 + text.length();
    }

    @Override
    public void write(LongBuffer buf) {
        // Inverse of readExtra: "abc" with base 0x80 gives 0x80 + 3 - 1 = 0x82. The result stays
        // inside the tag range only for texts from one character up to the range's width.
        buf.writeByte((byte) ((text.length() & 0xFF) + (tagByte & 0xFF) - 1));
        buf.writeString(text, StandardCharsets.US_ASCII);
    }
}
