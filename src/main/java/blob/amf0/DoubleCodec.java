/*
 * Writes and reads 8-byte doubles, and converts other boxed numbers and booleans to Double before
 * they are written.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public final class DoubleCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 7;
    }

    private static void writeDouble(Double value, WireBuffer buffer)
    {
        buffer.writeDouble(value);
    }

    private static Double asDouble(Object value)
    {
        // Accepts Float, Integer, Boolean and Double, with true becoming 1.0 and false 0.0; Long,
        // Short, Byte, strings and null all yield null.
        if (value instanceof Float)
            return (double)(Float)value;

        else if (value instanceof Integer)
            return (double)(Integer)value;

        else if (value instanceof Boolean)
            return ((Boolean)value)?1.0:0.0;

        else if (value instanceof Double)
            return (Double)value;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asDouble(value);
    }

    @Override
    public final void write(Object value, WireBuffer buffer)
    {
        // Callers pass the result of convert, because a bare Float here fails the Double cast.
        writeDouble((Double)value, buffer);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        return buffer.readDouble();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 8;
    }
}
