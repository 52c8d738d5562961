/*
 * Reads and writes six 16-bit fields followed by a name and a value as UTF-8 bytes with no
 * separator. Only the name's byte length and the combined byte length are stored, so read finds
 * the value's length by subtracting one from the other. write recomputes both lengths from the
 * strings before writing them.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import java.nio.charset.StandardCharsets;

public final class LabelChunk extends Chunk {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int nameLength;
    public int count;
    public int totalLength;
    public String name;
    public String value;

    public LabelChunk(ChunkHeader header) {
        super(header);
        this.header.type = 1;
        this.header.subtype = 3;
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.firstValue = LittleEndian.readInt16LE(uBuffer);
        this.secondValue = LittleEndian.readInt16LE(uBuffer);
        this.thirdValue = LittleEndian.readInt16LE(uBuffer);
        this.nameLength = LittleEndian.readInt16LE(uBuffer);
        this.count = LittleEndian.readInt16LE(uBuffer);
        this.totalLength = LittleEndian.readInt16LE(uBuffer);
        this.name = uBuffer.readFixedString(this.nameLength, StandardCharsets.UTF_8);
        this.value = uBuffer.readFixedString(this.totalLength - this.nameLength, StandardCharsets.UTF_8);
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        // Lengths are UTF-8 byte counts, not character counts. Name "ab" and value "é" give
        // nameLength 2 and totalLength 4, so payloadSize is 16.
        this.totalLength = this.name.getBytes(StandardCharsets.UTF_8).length + this.value.getBytes(StandardCharsets.UTF_8).length;
        this.nameLength = this.name.getBytes(StandardCharsets.UTF_8).length;

        LittleEndian.writeInt16LE(uBuffer, this.firstValue);
        LittleEndian.writeInt16LE(uBuffer, this.secondValue);
        LittleEndian.writeInt16LE(uBuffer, this.thirdValue);
        LittleEndian.writeInt16LE(uBuffer, this.nameLength);
        LittleEndian.writeInt16LE(uBuffer, this.count);
        LittleEndian.writeInt16LE(uBuffer, this.totalLength);
        uBuffer.writeString(this.name, StandardCharsets.UTF_8);
        uBuffer.writeString(this.value, StandardCharsets.UTF_8);
    }

    @Override
    protected final int payloadSize() {
        // 12 bytes for the six 16-bit fields, plus the encoded name and value, which are the same
        // bytes write produces.
        return 12 + name.getBytes(StandardCharsets.UTF_8).length + value.getBytes(StandardCharsets.UTF_8).length;
    }
}
