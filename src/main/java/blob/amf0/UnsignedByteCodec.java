/*
 * Reuses ShortCodec to carry values from 0 to 255 in one byte, overriding the width, the read and
 * the write.
 */
package blob.amf0;

import blob.buffer2.WireBuffer;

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
    public final Short readShort(WireBuffer buffer)
    {
        // Masking with 0xff turns the signed byte -1 into 255.
        return (short)(buffer.readByte() & 0xff);
    }

    @Override
    public final void writeShort(Short value, WireBuffer buffer)
    {
        // Only the low 8 bits are kept, so 300 is written as 44.
        buffer.writeByte((byte)(short)value);
    }

    @Override
    public final Object read(WireBuffer buffer)
    {
        return readShort(buffer);
    }

    @Override
    public final int sizeOf(final Object value)
    {
        return 1;
    }
}
