/*
 * Holds an id, flags and a UTF-8 text, written as three little-endian 16-bit values (id, flags and
 * the text's byte length) followed by the text bytes.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import java.nio.charset.StandardCharsets;

public final class StringChunk extends Chunk {
    public int id;
    public int flags;
    public String text;

    public StringChunk(ChunkHeader header) {
        super(header);
        this.header.type = 9;
        this.header.subtype = 1;
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.id = LittleEndian.readUInt16LE(uBuffer);
        this.flags = LittleEndian.readUInt16LE(uBuffer);
        int stringLength = LittleEndian.readUInt16LE(uBuffer);
        this.text = uBuffer.readFixedString(stringLength, StandardCharsets.UTF_8);
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        LittleEndian.writeInt16LE(uBuffer, this.id);
        LittleEndian.writeInt16LE(uBuffer, this.flags);
        // The stored length is the UTF-8 byte count, which read relies on to know how many bytes
        // to decode.
        LittleEndian.writeInt16LE(uBuffer, this.text.getBytes(StandardCharsets.UTF_8).length);
        uBuffer.writeString(text, StandardCharsets.UTF_8);
    }

    @Override
    protected final int payloadSize() {
        // For example, the text "hi" gives 6 + 2 = 8 bytes.
        return 6 + text.getBytes(StandardCharsets.UTF_8).length;
    }
}
