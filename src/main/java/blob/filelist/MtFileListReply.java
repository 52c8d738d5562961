/*
 * File list reply packet, type 42 and subtype 32, whose payload is a 2-byte prefix followed by
 * 16-byte records, each a 2-byte index and a 14-byte name field. read parses records into entries,
 * write emits the prefix as 1 and then every entry, and payloadLength sizes that same layout.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class MtFileListReply extends SysPacket {
    public final List<FileEntry> entries = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        buf.skipRead(2);
        // The record count comes from the header length, and integer division drops the 2-byte
        // prefix: a length of 50 (three records plus 2) gives 3.
        int count = header.length / 16;
        for (int i = 0; i < count; i++) {
            int id = buf.readShort();
            String name = StringUtils.fromCString(buf.readBytes(14));
            // entries is never cleared, so reading into a used instance appends to what it already
            // holds.
            entries.add(new FileEntry(id, name));
        }
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(1);
        for (FileEntry entry : entries) {
            buf.writeShort(entry.index);
            buf.writeFixed(entry.name.getBytes(), 14);
        }
        return buf;
    }

    @Override
    public final int payloadLength() {
        return (entries.size() << 4) + 2;
    }

    @Override
    public final int getType() {
        return 42;
    }

    @Override
    public final byte getSubtype() {
        return 32;
    }

    @Override
    public final String toString() {
        return "UsbMtFileListReply: " + entries.size();
    }
}
