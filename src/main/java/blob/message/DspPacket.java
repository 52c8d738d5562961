/*
 * DSP parameter section with source, target, mode and slope bytes, two one-byte frequency values
 * and a 2-byte level. write and read use the same field order. The Sizes methods expose the
 * frequency pair as min and max and the level as count. accept has the context install a fresh
 * DspHeader.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.PacketContext;
import blob.packet.PacketSection;
import blob.sizes.Sizes;
import blob.util.StringUtils;

public final class DspPacket extends PacketSection<DspHeader> implements Sizes
{
    /**
     * Defaults to 4, as does slope, when a packet is built rather than read.
     */
    public byte inputSource = 4;
    public byte outputTarget;
    public byte gainMode;
    public byte slope = 4;

    public int lowFreq;
    public int highFreq;
    public int level;

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeByte(inputSource);
        buffer.writeByte(outputTarget);
        buffer.writeByte(gainMode);
        buffer.writeByte(slope);
        // Only the low 8 bits are sent, so 300 is written as 44.
        buffer.writeByte((byte) lowFreq);
        buffer.writeByte((byte) highFreq);
        buffer.writeShort(level);
        return buffer;
    }

    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);
        inputSource = buffer.readByte();
        outputTarget = buffer.readByte();
        gainMode = buffer.readByte();
        slope = buffer.readByte();
        // Masked to 0..255 on read, so byte 0xC8 becomes 200 rather than -56.
        lowFreq = buffer.readByte() & 0xFF;
        highFreq = buffer.readByte() & 0xFF;
        level = buffer.readShort();
    }

    @Override
    public final void accept(PacketContext context)
    {
        context.attach(this);
    }

    @Override
    public final String toString()
    {
        // Prints the fixed header byte first, then the four setting bytes in hex, target and mode
        // again in decimal, both frequencies in hex and the level.
        return String.format("DSP %s %s %s %s %s (%s/%s) | %s %s %d",
                             StringUtils.toHex((byte) 0b11110111),
                             StringUtils.toHex(inputSource),
                             StringUtils.toHex(outputTarget),
                             StringUtils.toHex(gainMode),
                             StringUtils.toHex(slope),
                             outputTarget,
                             gainMode,
                             StringUtils.toHex((byte) lowFreq),
                             StringUtils.toHex((byte) highFreq),
                             level);

    }

    @Override
    public final int getMin()
    {
        return lowFreq;
    }

    @Override
    public final int getMax()
    {
        return highFreq;
    }

    @Override
    public final int getCount()
    {
        return level;
    }
}
