/*
 * Reply packet, type 44 and subtype 33, holding a 2-byte prefix and then 264-byte records, each a
 * 2-byte index and a 262-byte name field. read appends parsed records to entries, write emits
 * prefix 1 and every entry, and payloadLength matches that layout.
 */
package blob.filelist;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class StPlayFileListReply extends SysPacket {
    public final List<FileEntry> entries = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        buf.skipRead(2);
        // Integer division drops the 2-byte prefix, e.g. a length of 530 (two records plus 2)
        // gives 2.
        int count = header.length / 264;
        for (int i = 0; i < count; i++) {
            int id = buf.readShort();
            String name = StringUtils.fromCString(buf.readBytes(262));
            // entries is never cleared, so repeated reads accumulate.
            entries.add(new FileEntry(id, name));
        }
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(1);
        for (FileEntry entry : entries) {
            buf.writeShort(entry.index);
            buf.writeFixed(entry.name.getBytes(), 262);
        }
        return buf;
    }

    @Override
    public final int payloadLength() {
        return (entries.size() * 264) + 2;
    }

    @Override
    public final int getType() {
        return 44;
    }

    @Override
    public final byte getSubtype() {
        return 33;
    }

    @Override
    public final String toString() {
        return "UsbStPlayFileListReply: " + entries.size();
    }
}
