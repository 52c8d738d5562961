/*
 * Encodes strings as a 2-byte length prefix, then UTF-16BE text, then a 2-byte zero terminator,
 * and decodes them by dropping that terminator. sizeOf and writeString must agree because both
 * derive from encodedSize.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;
import blob.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public final class StringCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 9;
    }

    public static int encodedSize(final String string)
    {
        // One UTF-16 code unit per char plus the terminator, doubled, plus the prefix: "ab" gives
        // (3 << 1) + 2 = 8 bytes.
        return ((string.length()+1) << 1) + 2;
    }

    public static String readString(final WireBuffer buffer)
    {
        // length prefix is u16
        byte[] encoded = buffer.readBytes(buffer.readUnsignedShort());

        return decodeUtf16(encoded);
    }

    public static void writeString(String stringValue, final WireBuffer buffer)
    {
        // length prefix is u16
        final int encodedSize = encodedSize(stringValue);
        // The prefix counts the text plus the terminator, for example 6 for "ab", which matches
        // the length of the array that encodeUtf16 returns.
        buffer.writeShort(encodedSize - 2);

        final byte[] encoded = encodeUtf16(stringValue);
        buffer.writeBytes(encoded);
    }

    private static String asString(final Object value)
    {
        if (value instanceof String)
            return (String)value;

        return null;
    }

    private static byte[] encodeUtf16(final String string)
    {
        try {
            byte str[] = string.getBytes("UTF-16BE");
            // The two extra trailing bytes stay zero and form the terminator.
            byte result[] = new byte[str.length + 2];
            System.arraycopy(str, 0, result, 0, str.length);
            return result;
        } catch (UnsupportedEncodingException unsup) {
            return new byte[0];
        }
    }

    private static String decodeUtf16(final byte[] buffer)
    {
        // A prefix below 2 gives a negative count, which the String constructor rejects with an
        // exception.
        return StringUtils.truncateAtNull(new String(buffer, 0, buffer.length-2, StandardCharsets.UTF_16BE));
    }

    @Override
    public final Object convert(final Object value)
    {
        return asString(value);
    }

    @Override
    public final void write(final Object value, final WireBuffer buffer)
    {
        writeString((String)value, buffer);
    }

    @Override
    public final Object read(final WireBuffer buffer)
    {
        return readString(buffer);
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return encodedSize((String)value);
    }
}
