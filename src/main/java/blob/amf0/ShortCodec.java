/*
 * Writes and reads 2-byte signed shorts. Like IntegerCodec, it routes read, write and sizeOf
 * through the overridable readShort, writeShort and getSize, which UnsignedByteCodec replaces.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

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

    public Short readShort(WireBuffer buffer)
    {
        return buffer.readShort();
    }

    public void writeShort(Short value, WireBuffer buffer)
    {
        buffer.writeShort((short)value);
    }

    private static Short asShort(Object value)
    {
        // Each number passes through int before it is narrowed to short, keeping only the low 16
        // bits: the Integer 70000 becomes 4464 and the Float 1.9 becomes 1; Boolean maps to 1 or
        // 0, and other types map to null.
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
    public void write(Object value, WireBuffer buffer)
    {
        writeShort((Short)value, buffer);
    }

    @Override
    public Object read(WireBuffer buffer)
    {
        return readShort(buffer);
    }

    @Override
    public int sizeOf(final Object value)
    {
        return getSize();
    }
}
