/*
 * Reuses IntegerCodec's conversion to carry values from 0 to 65535 in two bytes, overriding the
 * width, the read and the write.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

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
    public final Integer readInteger(WireBuffer buffer)
    {
        return buffer.readUnsignedShort();
    }

    @Override
    public final void writeInteger(Integer value, WireBuffer buffer)
    {
        buffer.writeShort(value);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        // Calls the buffer directly instead of readInteger, and gives the same 0 to 65535 result.
        return buffer.readUnsignedShort();
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 2;
    }
}
