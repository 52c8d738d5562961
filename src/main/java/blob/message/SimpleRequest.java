/*
 * Request with no counted payload, since payloadLength is 0, whose getPayload supplies two fixed
 * bytes. Subtype 0x25 resolves back to type 0, this class, in DefaultPacketContext.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public class SimpleRequest extends SysPacket
{
    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);
    }

    @Override
    public byte getSubtype()
    {
        return 0x25;
    }

    @Override
    public final int getType()
    {
        return 0;
    }

    @Override
    public final int payloadLength()
    {
        return 0;
    }

    /**
     * Overridable so that SimpleRequestV180 can supply its one-byte payload instead.
     */
    public byte[] getPayload()
    {
        return new byte[]{0x25, 0x29};
    }
}
