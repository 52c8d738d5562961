/*
 * Holds a list of named file entries. write packs each name into a fixed 256-byte slot after a
 * 4-byte count. readFrom collects names from the message body and numbers them from zero in read
 * order. The update flag is preset by the subclass factories and is only reported by toString.
 */
package blob.encoder;

import blob.buffer.PacketBuffer;
import blob.filelist.FileEntry;
import blob.messages.RequestMessage;
import blob.packet2.Packet;
import blob.util.StringUtils;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EntryList extends Packet {
    public final List<FileEntry> entries = new ArrayList<>();

    public boolean update;

    public EntryList() {
    }

    @Override
    public final void write(PacketBuffer buf) {
        buf.writeInt(this.entries.size());
        int startPos = buf.getWritePos();

        // each entry name occupies its own 256-byte slot
        for (int i = 0; i < this.entries.size(); i++) {
            // Seeking to startPos + i*256 before each name fixes every slot, so entry 2 starts 512
            // bytes after the count. A short name leaves the tail of its slot untouched.
            buf.setWritePos(startPos + (i << 8));
            buf.writeString(this.entries.get(i).name, StandardCharsets.US_ASCII);
        }
    }

    @Override
    public void readFrom(RequestMessage msg, PacketBuffer buf) {
        // The body spans msg.length minus 3 bytes. endPos bounds the scan and is where the read
        // position is left, even if parsing stops early.
        int len = msg.length - 3;
        int startPos = buf.getReadPos();
        int endPos = startPos + len;
        buf.readShort();

        String entryName;
        // The loop stops at endPos or when readStringAfterZeros returns null.
        for (int id = 0; buf.getReadPos() < endPos && (entryName = buf.readStringAfterZeros(endPos, StandardCharsets.US_ASCII)) != null; id++) {
            this.entries.add(new FileEntry(id, entryName));
        }

        buf.setReadPos(endPos);
    }

    @Override
    public final int size() {
        // Mirrors write: three entries give 4 + 3*256 = 772.
        return 4 + (this.entries.size() << 8);
    }

    @Override
    public String toString() {
        return StringUtils.joinMapped(", ", this.entries, FileEntry::getText) + ", update: " + this.update;
    }
}
