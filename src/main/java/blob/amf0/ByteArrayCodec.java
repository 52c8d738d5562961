package blob.amf0;

import blob.data.ByteBuffer2;

public final class ByteArrayCodec implements Codec<byte[]>
{
    @Override
    public final int getTypeId() {
        return 8;
    }

    private static byte[] readBytes(final ByteBuffer2 buffer)
    {
        // length prefix is u16
        final byte[] bytes = buffer.readBytes(buffer.readUnsignedShort());
        return bytes;
    }

    private static void writeBytes(byte[] bytes, final ByteBuffer2 buffer)
    {
        // length prefix is u16
        buffer.writeShort(bytes.length);
        buffer.writeBytes(bytes);
    }

    private static byte[] asBytes(final Object value)
    {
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
    public final void write(final byte[] value, final ByteBuffer2 buffer)
    {
        writeBytes(value, buffer);
    }

    @Override
    public final byte[] read(final ByteBuffer2 buffer)
    {
        return readBytes(buffer);
    }

    @Override
    public final int sizeOf(final byte[] value)
    {
        return value.length + 2;
    }
}
