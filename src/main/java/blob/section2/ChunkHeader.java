/*
 * Holds the 6-byte header written before every chunk, and picks the chunk class that matches a
 * type and subtype pair read from data.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;

public final class ChunkHeader {
    public int type;
    public int subtype;
    public int size;

    /**
     * Writes type, subtype and size as three little-endian 16-bit values, which are the 6 bytes
     * counted by Chunk.HEADER_SIZE.
     */
    public final void writeTo(UIntBuffer uBuffer) {
        LittleEndian.writeInt16LE(uBuffer, this.type);
        LittleEndian.writeInt16LE(uBuffer, this.subtype);
        LittleEndian.writeInt16LE(uBuffer, this.size);
    }

    /**
     * Each recognised pair is the same pair that class's constructor stamps back into this header.
     * Any other pair yields a RawChunk, which reads size minus 6 bytes.
     */
    public final Chunk createChunk() {
        if (this.type == 1 && this.subtype == 3) {
            return new LabelChunk(this);
        }
        if (this.type == 3 && this.subtype == 4) {
            return new Archive(this);
        }
        if (this.type == 5 && this.subtype == 1) {
            return new WeightedChunk(this);
        }
        if (this.type == 6 && this.subtype == 1) {
            return new EntryListChunk(this);
        }
        if (this.type == 7 && this.subtype == 1) {
            return new FloatArrayChunk(this);
        }
        if (this.type == 9 && this.subtype == 1) {
            return new StringChunk(this);
        }
        if (this.type == 10 && this.subtype == 2) {
            return new ScalarChunk(this);
        }
        return new RawChunk(this);
    }
}
