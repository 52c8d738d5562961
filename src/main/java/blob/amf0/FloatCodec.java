/*
 * Handles 4-byte floats: values are written with writeFloat and read back by reinterpreting a
 * 4-byte int as float bits.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

public final class FloatCodec implements Codec
{
    @Override
    public final int getTypeId() {
        return 6;
    }

    private static Float readFloat(WireBuffer buffer)
    {
        // intBitsToFloat maps the raw bits directly, so an int of 0x3F800000 read here becomes
        // 1.0f.
        return Float.intBitsToFloat(buffer.readInt());
    }

    private static void writeFloat(Float value, WireBuffer buffer)
    {
        buffer.writeFloat(value);
    }

    private static Float asFloat(Object value)
    {
        // Integers above 2^24 lose precision, so 16777217 becomes 16777216.0f; Doubles are
        // narrowed and may round or overflow to infinity; any other type gives null.
        if (value instanceof Float)
            return (Float)value;

        else if (value instanceof Integer)
            return (float)(Integer)value;

        else if (value instanceof Boolean)
            return ((Boolean)value)?1.0f:0.0f;

        else if (value instanceof Double)
            return (float)(double)(Double)value;

        return null;
    }

    @Override
    public final Object convert(Object value)
    {
        return asFloat(value);
    }

    @Override
    public final void write(Object value, WireBuffer buffer)
    {
        writeFloat((Float)value, buffer);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        return readFloat(buffer);
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 4;
    }
}
