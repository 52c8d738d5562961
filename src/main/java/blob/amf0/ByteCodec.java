package blob.amf0;

import blob.data.ByteBuffer2;

public final class ByteCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 0;
    }

    private static void writeByte(Byte b, ByteBuffer2 buffer)
    {
        buffer.writeByte(b);
    }

    private static Byte asByte(Object value)
    {
        if (value instanceof Byte)
            return (Byte)value;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asByte(value);
    }

    @Override
    public final void write(Object value, ByteBuffer2 buffer)
    {
        writeByte((Byte)value, buffer);
    }

    @Override
    public final Object read(ByteBuffer2 buffer)
    {
        return buffer.readByte();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 1;
    }
}
