/*
 * Stores a group number and an array of floats, written as a 4-byte group, a 2-byte byte length,
 * and each float as its 32-bit IEEE bit pattern in little-endian order.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;

public final class FloatArrayChunk extends Chunk {
    public int group;
    public int byteLength;
    public float[] values;

    public FloatArrayChunk(ChunkHeader header) {
        super(header);
        this.header.type = 7;
        this.header.subtype = 1;
        this.values = new float[0];
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.group = LittleEndian.readInt32LE(uBuffer);
        this.byteLength = LittleEndian.readUInt16LE(uBuffer);
        // The stored field is a byte length, not a count, so a length of 12 gives 3 values.
        int num_values = this.byteLength / 4;
        this.values = new float[num_values];
        for (int i = 0; i < num_values; i++) {
            this.values[i] = Float.intBitsToFloat(LittleEndian.readInt32LE(uBuffer));
        }
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        // Recomputed from the array so the stored length agrees with payloadSize; 5 values give
        // 20.
        this.byteLength = this.values.length << 2;
        LittleEndian.writeInt32LE(uBuffer, this.group);
        LittleEndian.writeInt16LE(uBuffer, this.byteLength);
        for (float val : this.values) {
            LittleEndian.writeInt32LE(uBuffer, Float.floatToIntBits(val));
        }
    }

    @Override
    protected final int payloadSize() {
        return 6 + (values.length << 2);
    }
}
