package blob.amf0;

import blob.data.ByteBuffer2;

public final class UnsignedByteCodec extends ShortCodec
{
    @Override
    public final int getTypeId() {
        return 1;
    }

    @Override
    public final int getSize()
    {
        return 1;
    }

    @Override
    public final Short readShort(ByteBuffer2 buffer)
    {
        return (short)(buffer.readByte() & 0xff);
    }

    @Override
    public final void writeShort(Short value, ByteBuffer2 buffer)
    {
        buffer.writeByte((byte)(short)value);
    }

    @Override
    public final Object read(ByteBuffer2 buffer)
    {
        return readShort(buffer);
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 1;
    }
}
