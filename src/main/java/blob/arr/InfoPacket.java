/*
 * Handles high nibble 0x20 packets, which have a fixed 12-byte body: kind and subtype bytes, an
 * 8-character ASCII name and a two-byte number. Unlike CommonPacket it has no flag byte, and
 * readFrom leaves the trailing 0xF7 unread.
 */
package blob.arr;

import blob.midi4.MidiBuffer;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

public final class InfoPacket extends Packet {

    public byte kind = (byte) 0x3E;
    public byte subtype = (byte) 0x19;
    public String name;
    public int number;

    public InfoPacket(PacketHeader header) {
        super(header);
        header.high = 0x20;
    }

    @Override
    public final void readFrom(MidiBuffer buff) {
        kind = buff.readByte();
        subtype = buff.readByte();
        name = buff.readFixedString(8, StandardCharsets.US_ASCII);
        number = buff.readShort();
    }

    @Override
    protected final void writeTo(MidiBuffer buff) {
        buff.writeByte(kind);
        buff.writeByte(subtype);
        buff.writeString(StringUtils.padTo(name, 8, '_', true), StandardCharsets.US_ASCII);
        buff.writeShort(number);
    }

    @Override
    protected final int size() {
        return 12;
    }
}
