package blob.messages;

import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * List of the console's user entries (name, key hash, active flag and status bytes), as read by
 * ParamList; the payload is a count followed by fixed-size entry records.
 */
public final class Messages extends Message {
    /** Length of an entry name in its record, zero padded. */
    public static final int NAME_SIZE = 16;
    /** Length of an entry's status bytes in its record. */
    public static final int STATUS_SIZE = 16;
    /** One record: active flag, hash, status bytes and name. */
    public static final int ENTRY_SIZE = 1 + 4 + STATUS_SIZE + NAME_SIZE;

    public List<Entry> entries = new ArrayList<>();

    public Messages(byte kind) {
        super(kind);
    }

    /**
     * One user entry; the status bytes carry the visibility and filter bits that the options read.
     */
    public static final class Entry {
        public boolean active;
        public int hash;
        public byte[] bytes = new byte[STATUS_SIZE];
        public String name = "";
    }

    /** Reads the 2-byte count and then that many records; a short payload stops early. */
    @Override
    public final boolean decode(PacketBuffer buf) {
        entries = new ArrayList<>();
        int count = buf.readShort();
        for (int i = 0; i < count && buf.readable() >= ENTRY_SIZE; i++) {
            Entry e = new Entry();
            e.active = buf.readBoolean();
            e.hash = buf.readInt();
            e.bytes = buf.readBytes(STATUS_SIZE);
            e.name = buf.readFixedString(NAME_SIZE, StandardCharsets.UTF_8);
            entries.add(e);
        }
        return true;
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(entries.size());
        for (Entry e : entries) {
            buf.writeByte((byte) (e.active ? 1 : 0));
            buf.writeInt(e.hash);
            buf.writeFixed(e.bytes, STATUS_SIZE);
            buf.writeFixed(e.name.getBytes(StandardCharsets.UTF_8), NAME_SIZE);
        }
        return buf;
    }

    @Override
    protected final int payloadSize() {
        return 2 + entries.size() * ENTRY_SIZE;
    }
}
