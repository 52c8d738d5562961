package blob.amf0;

import blob.data.ByteBuffer2;

public class ShortCodec implements Codec
{
    @Override
    public int getTypeId() {
        return 2;
    }

    public int getSize()
    {
        return 2;
    }

    public Short readShort(ByteBuffer2 buffer)
    {
        return buffer.readShort();
    }

    public void writeShort(Short value, ByteBuffer2 buffer)
    {
        buffer.writeShort((short)value);
    }

    private static Short asShort(Object value)
    {
        if (value instanceof Float)
            return (short) (int)(float)(Float)value;

        else if (value instanceof Integer)
            return (short)(int)(Integer)value;

        else if (value instanceof Boolean)
            return (short)(((Boolean)value)?1:0);

        else if (value instanceof Double)
            return (short) (int)(double)(Double)value;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asShort(value);
    }

    @Override
    public void write(Object value, ByteBuffer2 buffer)
    {
        writeShort((Short)value, buffer);
    }

    @Override
    public Object read(ByteBuffer2 buffer)
    {
        return readShort(buffer);
    }

    @Override
    public int sizeOf(final Object value)
    {
        return getSize();
    }
}
