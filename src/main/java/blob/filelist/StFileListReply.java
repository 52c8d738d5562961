/*
 * File list reply packet, type 39 and subtype 34, with the same layout as the type 42 reply: a
 * 2-byte prefix, then 16-byte records of a 2-byte index and a 14-byte name field. read appends
 * parsed records to entries, and write emits prefix 1 followed by every entry.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class StFileListReply extends SysPacket {
    public final List<FileEntry> entries = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        buf.skipRead(2);
        // Integer division drops the 2-byte prefix, e.g. a length of 34 (two records plus 2) gives
        // 2.
        int count = header.length / 16;
        for (int i = 0; i < count; i++) {
            int id = buf.readShort();
            String name = StringUtils.fromCString(buf.readBytes(14));
            // entries is never cleared, so a second read adds to the existing list.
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
        return 39;
    }

    @Override
    public final byte getSubtype() {
        return 34;
    }

    @Override
    public final String toString() {
        return "UsbStFileListReply: " + entries.size();
    }
}
