/*
 * Encodes byte arrays as a 2-byte unsigned length followed by the raw bytes, and decodes them the
 * same way. Each public Codec method hands off to a private static helper.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public final class ByteArrayCodec implements Codec<byte[]>
{
    @Override
    public final int getTypeId() {
        return 8;
    }

    private static byte[] readBytes(final WireBuffer buffer)
    {
        // length prefix is u16
        final byte[] bytes = buffer.readBytes(buffer.readUnsignedShort());
        return bytes;
    }

    private static void writeBytes(byte[] bytes, final WireBuffer buffer)
    {
        // length prefix is u16
        buffer.writeShort(bytes.length);
        buffer.writeBytes(bytes);
    }

    private static byte[] asBytes(final Object value)
    {
        // Any other type, including null, converts to null rather than being coerced.
        if (value instanceof byte[])
            return (byte[])value;

        return null;
    }

    @Override
    public final byte[] convert(final Object value)
    {
        return asBytes(value);
    }

    @Override
    public final void write(final byte[] value, final WireBuffer buffer)
    {
        writeBytes(value, buffer);
    }

    @Override
    public final byte[] read(final WireBuffer buffer)
    {
        return readBytes(buffer);
    }

    @Override
    public final int sizeOf(final byte[] value)
    {
        // Counts the 2-byte length prefix, so a 5-byte array takes 7 bytes.
        return value.length + 2;
    }
}
