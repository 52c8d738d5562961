/*
 * Holds a 16-bit id and a float, written as the id followed by the float's 32-bit IEEE bit
 * pattern, both little-endian, for a fixed 6-byte payload.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;

public final class ScalarChunk extends Chunk {
    public int id;
    public float value;

    public ScalarChunk(ChunkHeader header) {
        super(header);
        this.header.type = 10;
        this.header.subtype = 2;
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        // The id is read unsigned, so it ranges from 0 to 65535.
        this.id = LittleEndian.readUInt16LE(uBuffer);
        this.value = Float.intBitsToFloat(LittleEndian.readInt32LE(uBuffer));
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        LittleEndian.writeInt16LE(uBuffer, this.id);
        LittleEndian.writeInt32LE(uBuffer, Float.floatToIntBits(this.value));
    }

    @Override
    protected final int payloadSize() {
        return 6; // 2-byte id and 4-byte float.
    }
}
