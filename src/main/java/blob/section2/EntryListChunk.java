/*
 * Stores a group number and a list of color entries, each packed into 4 bytes as red, green, blue
 * and a zero pad byte. The payload is a 4-byte group, a 2-byte byte length, then the entries.
 * write recomputes that length from the list, so it always agrees with payloadSize. split breaks
 * long lists into chunks of at most 26 entries.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import java.util.ArrayList;
import java.util.List;

public final class EntryListChunk extends Chunk {
    public static final class ColorEntry {
        public int red;
        public int green;
        public int blue;

        public ColorEntry() {
        }

        public ColorEntry(int r, int g, int b) {
            this.red = r;
            this.green = g;
            this.blue = b;
        }

        public final void read(UIntBuffer uBuffer) {
            // Masking with 0xFF turns the signed byte into a value from 0 to 255.
            this.red = uBuffer.readByte() & 0xFF;
            this.green = uBuffer.readByte() & 0xFF;
            this.blue = uBuffer.readByte() & 0xFF;
            uBuffer.readByte(); // Skip byte
        }

        public final void write(UIntBuffer uBuffer) {
            uBuffer.writeByte((byte) this.red);
            uBuffer.writeByte((byte) this.green);
            uBuffer.writeByte((byte) this.blue);
            uBuffer.writeByte((byte) 0x00); // Extra byte.
        }
    }

    public int group;
    public int byteLength;
    public List<ColorEntry> entries;

    public EntryListChunk(ChunkHeader header) {
        super(header);
        this.header.type = 6;
        this.header.subtype = 1;
        this.entries = new ArrayList<>();
        this.byteLength = 0;
    }

    public final List<EntryListChunk> split() {
        int entries_size = this.entries.size();
        List<EntryListChunk> split_chunks = new ArrayList<>();
        int num_split_entries = 26;

        // A list under 26 entries comes back as this chunk itself. A list of exactly 26 goes
        // through the loop and yields one new chunk.
        if (entries_size < num_split_entries) {
            split_chunks.add(this);
            return split_chunks;
        }

        // For example, 60 entries give ceil(60 / 26.0) = 3 chunks of 26, 26 and 8 entries, with
        // groups group, group + 1 and group + 2, each under a fresh header.
        int num_chunks = (int) Math.ceil(entries_size / (float)num_split_entries);
        for (int i = 0; i < num_chunks; i++) {
            EntryListChunk split_chunk = new EntryListChunk(new ChunkHeader());
            split_chunk.group = this.group + i;
            split_chunk.entries.addAll(this.entries.subList(i * num_split_entries,
                    Math.min(entries_size, (i + 1) * num_split_entries)));
            split_chunks.add(split_chunk);
        }
        return split_chunks;
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.entries.clear();
        this.group = LittleEndian.readInt32LE(uBuffer);
        this.byteLength = LittleEndian.readUInt16LE(uBuffer);
        // A length that is not a multiple of 4 is rounded down, so 10 gives 2 entries.
        int num_entries = this.byteLength / 4;
        for (int i = 0; i < num_entries; i++) {
            ColorEntry entry = new ColorEntry();
            entry.read(uBuffer);
            this.entries.add(entry);
        }
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        this.byteLength = this.entries.size() << 2;
        LittleEndian.writeInt32LE(uBuffer, this.group);
        LittleEndian.writeInt16LE(uBuffer, this.byteLength);
        for (ColorEntry entry : this.entries) {
            entry.write(uBuffer);
        }
    }

    @Override
    protected final int payloadSize() {
        // The 4-byte group and 2-byte length come first, then 4 bytes per entry, matching what
        // write emits.
        return 6 + (entries.size() << 2);
    }
}
