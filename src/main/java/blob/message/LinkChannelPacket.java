/*
 * Links two channels through a 10-byte payload. The payload holds both channel bytes, a link flag,
 * 3 zero bytes and a 4-byte value, and it is read and written in that order.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;

public final class LinkChannelPacket extends SysPacket
{
    public byte channelA;
    public byte channelB;
    public boolean linked;
    /**
     * Default used when the packet is built rather than read.
     */
    public int value = -7199;

    @Override
    public final void read(PacketBuffer buffer)
    {
        channelA = buffer.readByte();
        channelB = buffer.readByte();
        linked = buffer.readBoolean();
        buffer.skipRead(3);
        // The unsigned read is cast back to int, so values of 2^31 and above become negative
        // again. As a result, the default -7199 survives a write followed by a read.
        value = (int) buffer.readUnsignedInt();
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeByte(channelA);
        buffer.writeByte(channelB);
        buffer.writeByte((byte) (linked ? 1 : 0));
        buffer.writeZeros(3);
        buffer.writeInt(value);
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 45;
    }

    @Override
    public final byte getSubtype()
    {
        return 9;
    }

    @Override
    public final int payloadLength()
    {
        return 10;
    }

    @Override
    public final String toString()
    {
        return "Link Channel " + channelA + " / " + channelB + " -> " + linked;
    }
}
