package blob.showfile;

import blob.data.ByteBuffer2;

import java.nio.charset.StandardCharsets;

/** A chunk is comprised of a header and optional data payload */
public final class Chunk {
    public ChunkHeader header;
    public byte[] payload;

    // Constructs an empty chunk with just a header
    public static Chunk ofType(byte mode) {
        Chunk chunk = new Chunk();
        chunk.header = new ChunkHeader();
        chunk.header.mode = mode;

        return chunk;
    }

    public static byte[] encodeString(String s) throws java.io.UnsupportedEncodingException {
        byte[] array = s.getBytes(StandardCharsets.UTF_8);
        int len = array.length + 1;

        byte[] padded = ByteArrays.padToWordSize(array, len);
        return ByteArrays.swapWordBytes(padded, padded.length);
    }

    // Returns a chunk of mode 6 whose payload is {0, 0, 0, 6}
    public static Chunk withDefaultPayload() {
        Chunk chunk = ofType((byte) 6);
        chunk.payload = new byte[]{0, 0, 0, 6};

        return chunk;
    }

    public final ByteStream serialize() {
        header.dataOffset = 8;

        if (payload != null && payload.length > 0) {
            // Payload data + checksum
            header.dataOffset += payload.length + 4;
        }

        ByteStream bytes = new ByteStream(header.dataOffset);
        header.write(bytes);
        if (payload != null && payload.length > 0) writePayload(bytes);

        return bytes;
    }

    private void writePayload(ByteStream bytes) {
        int basePos = bytes.getWritePos();
        bytes.writeBytes(payload);

        int checksum = ChunkHeader.checksum(bytes, basePos, bytes.getWritePos());
        bytes.writeInt(checksum);
    }

    // Number of 4-byte entries following the two leading values
    public final int entryCount() {
        return (payload.length - 8) / 4;
    }

    public final int firstValue() {
        return ByteBuffer2.LittleEndian.readInt32LE(payload, 0);
    }

    public final int secondValue() {
        return ByteBuffer2.LittleEndian.readInt32LE(payload, 4);
    }

    public static int highByte(int val) {
        return (val >> 8) & 0xff;
    }

    // Returns a word within the payload
    public final int entryAt(int index) {
        return ByteBuffer2.LittleEndian.readInt32LE(payload, 8 + (index << 2));
    }
}
