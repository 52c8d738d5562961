/*
 * Message with a fixed body of 120 rows, each holding six shorts. write fills the rows with a
 * computed pattern, and decode reads the same number of bytes and keeps none of them.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public final class PresetDumpMessage extends Message {
    public PresetDumpMessage(byte kind) {
        super(kind);
    }

    @Override
    public final boolean decode(PacketBuffer buf) {
        // Skips 120 rows of six short values each
        for (int i = 0; i < 120; i++) {
            buf.readShort();
            buf.readShort();
            buf.readShort();
            buf.readShort();
            buf.readShort();
            buf.readShort();
        }
        return true;
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        int group = 0;
        // 0x5A0 equals 120 rows of 12 bytes.
        for (int row = 0; row < 120; row++) {
            // Row 0 keeps group 0. From row 1 the group is the row number plus 26, so rows 1, 2
            // and 119 get 27, 28 and 145.
            if (row > 0) {
                group = row + 26;
            }
            // Each row holds the group, 0, 16, 9, the row index and 0.
            buf.writeShort(group);
            buf.writeShort(0);
            buf.writeShort(16);
            buf.writeShort(9);
            buf.writeShort(row);
            buf.writeShort(0);
        }
        return buf;
    }

    @Override
    protected final int payloadSize() {
        return 0x5A0;
    }
}
