/*
 * Maps long values onto a 4-byte wire field: write hands the Long to writeInt32, read returns
 * readUnsignedInt's result, and sizeOf returns 4 regardless of the value.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public final class LongCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 5;
    }

    private static void writeLong(Long value, WireBuffer buffer)
    {
        buffer.writeInt32(value);
    }

    private static Long asLong(Object value)
    {
        // Integers widen unchanged, and Floats and Doubles round half up through Math.round, so
        // 2.5 gives 3 and -2.5 gives -2; Boolean maps to 1 or 0, and other types give null, which
        // write's Long cast then requires callers to avoid.
        if (value instanceof Long)
            return (Long)value;
        else if (value instanceof Integer)
            return (long)(int)(Integer)value;
        else if (value instanceof Float)
            return (long)Math.round((float)(Float)value);
        else if (value instanceof Double)
            return Math.round((double)(Double)value);
        else if (value instanceof Boolean)
            return ((Boolean)value)?1L:0L;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asLong(value);
    }

    @Override
    public final void write(Object value, WireBuffer buffer)
    {
        writeLong((Long)value, buffer);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        return buffer.readUnsignedInt();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 4;
    }
}
