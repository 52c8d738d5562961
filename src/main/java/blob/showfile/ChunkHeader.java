/*
 * Holds the 8-byte chunk header: a 0xab marker, kind, a 16-bit word count encoding dataOffset,
 * flags, mode and a 16-bit checksum. write and read convert between dataOffset and the stored
 * count, and checksum, also used by chunk writers for their payloads, starts at -1 and subtracts
 * each unsigned byte.
 */
package blob.showfile;

import blob.data.ByteBuffer2;

public final class ChunkHeader {
    public byte kind;
    public int dataOffset;
    public byte flags;
    public byte mode = 19;

    public final ByteStream toBlock() {
        ByteStream bytes = new ByteStream(8);
        write(bytes);
        return bytes;
    }

    public final void write(ByteStream bytes) {
        int basePos = bytes.getWritePos();

        // Write header
        bytes.writeByte((byte) 0xab);
        bytes.writeByte(kind);

        // The count is (dataOffset - 12) / 4, so dataOffset 28 writes 4 and read turns 4 back into
        // 12 + 16 = 28; offsets below 16 write 0, which read maps to 8.
        if (dataOffset >= 16) {
            // |data| stored as words
            bytes.writeShort((dataOffset - 12) / 4);
        }
        else {
            bytes.writeShort(0);
        }

        bytes.writeByte(flags);
        bytes.writeByte(mode);

        // Compute and store checksum
        int checksum = checksum(bytes, basePos, bytes.getWritePos());
        bytes.writeShort(checksum);
    }

    private boolean isDerivable() {
        return isPlain() && (flags & 8) == 0;
    }

    public final boolean isEncrypted() {
        return (flags & 1) != 0;
    }

    public final boolean isPlain() {
        return !isEncrypted();
    }

    // Reads a header whose leading magic byte has already been consumed
    public final void read(ByteStream bytes) {
        int basePos = bytes.getReadPos();

        // Read chunk header
        kind = bytes.readByte();

        // Length is stored as words
        int qdwords = ByteBuffer2.BigEndian.readUInt16(bytes);

        if (qdwords > 0) {
            dataOffset = 12 + qdwords * 4;
        }
        else {
            dataOffset = 8;
        }

        flags = bytes.readByte();
        mode = bytes.readByte();

        // Read checksum
        ByteBuffer2.BigEndian.readUInt16(bytes);

        // Compute checksum; the result is not compared
        checksum(bytes, basePos, bytes.getReadPos() - 2);
    }

    public final ChunkHeader cloneAsDerived() {
        // Returns null unless bit 0 and bit 3 of flags are both clear; the copy gets flags 1 and
        // leaves dataOffset at 0.
        if (!isDerivable()) return null;

        ChunkHeader target = new ChunkHeader();
        target.mode = mode;
        target.kind = kind;
        target.flags = 1;

        return target;
    }

    public static int checksum(ByteStream bytes, int from, int to) {
        int result = -1;
        byte[] payload = bytes.getData();

        // E.g. bytes 0x01 and 0xFF give -1 - 1 - 255 = -257.
        while (from < to) {
            result -= payload[from++] & 255;
        }
        return result;
    }
}
