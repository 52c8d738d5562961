/*
 * Dump reply with a dump type, a one-byte id and a raw data block sized from the header. toString
 * labels the dump by its type code.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

public final class DumpReply extends SysPacket
{
    /**
     * Defaults to 5, which toString labels as a channel dump.
     */
    public byte dumpType = 5;
    public int id;
    public byte[] data = new byte[0];

    @Override
    public final void read(PacketBuffer buffer)
    {
        super.read(buffer);

        dumpType = buffer.readByte();
        id = buffer.readByte();
        // Every byte after the two lead bytes goes to data. For example, header.length 10 yields 8
        // data bytes, and payloadLength rebuilds the same 2 + data.length.
        data = buffer.readBytes(header.length - 2);
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeByte(dumpType);
        buffer.writeByte((byte) id);

        buffer.writeBytes(data);
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 9;
    }

    @Override
    public final byte getSubtype()
    {
        return 7;
    }

    @Override
    public final int payloadLength()
    {
        return 2 + data.length;
    }

    @Override
    public final String toString()
    {
        return switch(dumpType)
        {
            case 0 ->
                    "Sends dump Mix id " + id + ": " + StringUtils.toHexDumpOf(data, data.length);
            case 1 -> "PEQ dump " + id + " " + StringUtils.toHexDumpOf(data, data.length);
            case 2 -> "Comp dump  " + id + " " + StringUtils.toHexDumpOf(data, data.length);
            case 3 -> "Gate dump " + id + " " + StringUtils.toHexDumpOf(data, data.length);
            case 4 -> "GEQ dump " + id;
            case 5 -> "Channel dump " + id + " " + StringUtils.toHexDumpOf(data, data.length);
            // This case prints the second data byte as 0..255 instead of a hex dump, and it
            // expects data to hold at least two bytes.
            case 6 -> "FX dump " + (data[1] & 0xFF);
            case 8 ->
                    "Preamp dump " + id + " " + StringUtils.toHexDumpOf(data,data.length);
            // Code 7, and any code outside 0 to 8, falls here without a data dump.
            default -> "Partial dump - unknown type: " + dumpType + ", id: " + id;
        };
    }
}
