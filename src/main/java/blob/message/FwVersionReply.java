/*
 * Firmware version reply with model, major, minor and sub-version bytes. A 2-byte build number is
 * present only in the longer form, and build -1 marks its absence. write, payloadLength and
 * getVersionString all branch on the build value.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;

public final class FwVersionReply extends SysPacket
{
    public byte model;
    public byte major;
    public byte minor;
    public byte subVersion = 0;
    public int build;

    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);
        model = buffer.readByte();
        major = buffer.readByte();
        minor = buffer.readByte();
        subVersion = buffer.readByte();
        // Only a header length of exactly 12 reads the build; any other length, for example 4,
        // sets -1.
        if(header.length == 12)
        {
            build = buffer.readShort();
        }
        else
        {
            build = -1;
        }
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeByte(model);
        buffer.writeByte(major);
        buffer.writeByte(minor);
        buffer.writeByte(subVersion);
        if(build >= 0)
            buffer.writeShort(build);
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 2;
    }

    @Override
    public final byte getSubtype()
    {
        return 1;
    }

    @Override
    public final int payloadLength()
    {
        if(build == -1) return 4;
        else return 12;
    }

    @Override
    public final String toString()
    {
        return String.format("Model %d FW %s", model, getVersionString());
    }

    /**
     * Maps model codes 1 to 5 to fixed display names, and any other code to Unknown.
     */
    public final String getModelName()
    {
        return switch(model)
        {
            case 0x01 -> "Qu16";
            case 0x02 -> "Qu24";
            case 0x03 -> "Qu32";
            case 0x04 -> "QuPac";
            case 0x05 -> "QuSB";
            default -> "Unknown";
        };
    }

    /**
     * For example, major 1 and minor 9 give 1.9 with build -1 and 1.9.200 with build 200;
     * subVersion is not included.
     */
    public final String getVersionString()
    {
        if(build == -1) return major + "." + minor;
        else return major + "." + minor + "." + build;
    }
}
