/*
 * Header for DSP packets that appends one fixed byte after the base header and reports a size of
 * 9.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.PacketHeader;

public final class DspHeader extends PacketHeader
{
    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        // DspPacket.toString prints this same byte first.
        buffer.writeByte((byte) 0b11110111);
        return buffer;
    }

    @Override
    public final int size()
    {
        return 9;
    }

    @Override
    public final String toString()
    {
        return "Type: DSP";
    }
}
