/*
 * Carries a name label for one channel, addressed by a kind byte and a channel number. The label
 * is read as 6 bytes through fromCString and written as at most 6 bytes.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;
import blob.util.StringUtils;

public final class ChannelNamePacket extends SysPacket
{
    public byte kind;
    public int channel;
    public String label;

    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);
        kind = buffer.readByte();
        // The signed byte widens to int, so channel bytes above 127 read as negative. For example,
        // 0xC8 gives -56.
        channel = buffer.readByte();

        label = StringUtils.fromCString(buffer.readBytes(6));
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeByte(kind);
        buffer.writeByte((byte) channel);

        // at most 6 name bytes are written
        byte[] b = label.getBytes();
        int len = Math.min(6, b.length);
        // Shorter labels are not padded, so "Kick" writes only 4 bytes.
        buffer.writeBytes(b, len);
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 5;
    }

    @Override
    public final byte getSubtype()
    {
        return 8;
    }

    @Override
    public final int payloadLength()
    {
        return 11;
    }

    @Override
    public final String toString()
    {
        return "Channel name for type/id: " + kind + "/" + channel + ", value: " + label;
    }
}
