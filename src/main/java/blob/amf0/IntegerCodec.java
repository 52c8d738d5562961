/*
 * Writes and reads 4-byte ints. The class is open so a subclass can change the width by overriding
 * getSize, readInteger and writeInteger, which sizeOf, read and write call.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public class IntegerCodec implements Codec
{
    @Override
    public int getTypeId() {
        return 4;
    }

    public int getSize()
    {
        return 4;
    }

    public Integer readInteger(WireBuffer buffer)
    {
        return buffer.readInt();
    }

    public void writeInteger(Integer value, WireBuffer buffer)
    {
        buffer.writeInt(value);
    }

    private static Integer asInteger(Object value)
    {
        // Floats and Doubles truncate toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0,
        // and values past the int range clamp to its limits.
        if (value instanceof Float)
            return (int)(float)(Float)value;

        else if (value instanceof Integer)
            return (Integer)value;

        else if (value instanceof Boolean)
            return ((Boolean)value)?1:0;

        else if (value instanceof Double)
            return (int)(double)(Double)value;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asInteger(value);
    }

    @Override
    public void write(Object value, WireBuffer buffer)
    {
        writeInteger((Integer)value, buffer);
    }

    @Override
    public Object read(WireBuffer buffer)
    {
        return readInteger(buffer);
    }

    @Override
    public int sizeOf(final Object value)
    {
        return getSize();
    }
}
