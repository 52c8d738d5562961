package blob.amf0;

import blob.data.ByteBuffer2;

public final class UnsignedShortCodec extends IntegerCodec
{
    @Override
    public final int getTypeId() {
        return 3;
    }

    @Override
    public final int getSize()
    {
        return 2;
    }

    @Override
    public final Integer readInteger(ByteBuffer2 buffer)
    {
        return buffer.readUnsignedShort();
    }

    @Override
    public final void writeInteger(Integer value, ByteBuffer2 buffer)
    {
        buffer.writeShort(value);
    }

    @Override
    public final Object read(ByteBuffer2 buffer)
    {
        return buffer.readUnsignedShort();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 2;
    }
}
