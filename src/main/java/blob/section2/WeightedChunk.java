/*
 * Holds weighted entries, each an index, an ordinal and a float weight packed into 8 bytes, after
 * three 16-bit fields: count, flags and extra. read sizes the entry array from count. toBytes
 * resets count from the array before serialising, so the header size and the written count agree.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;

public final class WeightedChunk extends Chunk {
    public static final class WeightedEntry {
        public int index;
        public int ordinal;
        public float weight;

        public WeightedEntry() {
        }

        public WeightedEntry(int index, int ordinal, float weight) {
            this.index = index;
            this.ordinal = ordinal;
            this.weight = weight;
        }
    }

    public int count;
    public int flags;
    public int extra;
    public WeightedEntry[] entries;

    public WeightedChunk(ChunkHeader header) {
        super(header);
        this.header.type = 5;
        this.header.subtype = 1;
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.count = LittleEndian.readUInt16LE(uBuffer);
        this.flags = LittleEndian.readUInt16LE(uBuffer);
        this.extra = LittleEndian.readUInt16LE(uBuffer);
        // A count of 0 gives an empty array, and no entry bytes are read.
        this.entries = new WeightedEntry[count];
        for (int i = 0; i < this.count; i++) {
            int index = LittleEndian.readUInt16LE(uBuffer);
            int ordinal = LittleEndian.readUInt16LE(uBuffer);
            float weight = Float.intBitsToFloat(LittleEndian.readInt32LE(uBuffer));
            this.entries[i] = new WeightedEntry(index, ordinal, weight);
        }
    }

    @Override
    public final byte[] toBytes() {
        // payloadSize uses count, not entries.length, so count must be synced first. Otherwise
        // Chunk.toBytes would size the buffer and header from a stale count.
        this.count = this.entries.length;
        return super.toBytes();
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        LittleEndian.writeInt16LE(uBuffer, this.count);
        LittleEndian.writeInt16LE(uBuffer, this.flags);
        LittleEndian.writeInt16LE(uBuffer, this.extra);
        for (int i = 0; i < this.entries.length; i++) {
            WeightedEntry entry = this.entries[i];
            LittleEndian.writeInt16LE(uBuffer, entry.index);
            LittleEndian.writeInt16LE(uBuffer, entry.ordinal);
            LittleEndian.writeInt32LE(uBuffer, Float.floatToIntBits(entry.weight));
        }
    }

    @Override
    protected final int payloadSize() {
        // For example, 3 entries give 6 + 24 = 30 payload bytes and a header size of 36.
        return 6 + (count << 3);
    }
}
