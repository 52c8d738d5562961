/*
 * Handles one signed byte per value through the raw Codec type, so write casts its argument to
 * Byte and read returns whatever readByte yields.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public final class ByteCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 0;
    }

    private static void writeByte(Byte b, WireBuffer buffer)
    {
        buffer.writeByte(b);
    }

    private static Byte asByte(Object value)
    {
        // Only a Byte passes; an Integer or Short, even one with a small value, converts to null.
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
    public final void write(Object value, WireBuffer buffer)
    {
        writeByte((Byte)value, buffer);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        return buffer.readByte();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 1;
    }
}
