/*
 * Meter subscription whose whole payload is a 2-byte meter index. Subtype 0 resolves to type 1,
 * this class, in both packet contexts.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class MeterSubscribeRequest extends SysPacket
{
    public int meterIndex;

    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);
        // Read and written as a short, which matches payloadLength 2.
        meterIndex = buffer.readShort();
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeShort(meterIndex);
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 1;
    }

    @Override
    public final byte getSubtype()
    {
        return 0;
    }

    @Override
    public final int payloadLength()
    {
        return 2;
    }

    @Override
    public final String toString()
    {
        return "Meter subscribe at " + meterIndex;
    }
}
