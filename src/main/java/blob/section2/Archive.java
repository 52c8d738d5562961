/*
 * Splits a compressed entry into framed pieces and joins such pieces back together. toBytes
 * deflates the buffer, then writes a title piece, one data piece per 1012 compressed bytes, and a
 * comment piece followed by 6 trailing bytes. Every piece is the shared header, a 4-byte offset
 * and a 2-byte length, then its bytes. read decodes a single piece and tells title (offset -1),
 * comment (offset -2) and data apart. merge then appends data pieces to this archive's buffer and
 * inflates the result once the comment piece arrives.
 */
package blob.section2;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import blob.storage.ZlibCodec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Archive extends Chunk {
    /**
     * Running write position. read sets it to the piece's offset, or to 0 for a title piece, and
     * merge advances it as data is appended.
     */
    private long offset;
    private int size;
    public UIntBuffer buffer;
    public String title;
    public String comment;
    public byte[] trailer;

    public Archive(ChunkHeader header) {
        super(header);
        this.buffer = new UIntBuffer(0);
        this.header.type = 3;
        this.header.subtype = 4;
    }

    public final boolean hasTrailer() {
        return this.trailer != null;
    }

    @Override
    public final byte[] toBytes() {
        byte[] entry_bytes = buffer.getData();
        entry_bytes = ZlibCodec.deflate(entry_bytes, entry_bytes.length, false);
        byte[] title_bytes = this.title.getBytes(StandardCharsets.UTF_8);
        byte[] comment_bytes = this.comment.getBytes(StandardCharsets.UTF_8);

        int chunk_size = 1012;
        // The division rounds up. 2500 compressed bytes give (2500 + 1011) / 1012 = 3 pieces of
        // 1012, 1012 and 476 bytes, and empty data gives no data pieces.
        int num_chunks = (entry_bytes.length + chunk_size - 1) / chunk_size;

        // Every piece carries 12 bytes of framing: header, offset and length.
        int total_title_space = 12 + title_bytes.length;
        int total_entry_data_space = 12 * num_chunks + entry_bytes.length;
        int total_comment_space = 12 + comment_bytes.length + 6;
        int total_alloc_size = total_title_space + total_entry_data_space + total_comment_space;

        UIntBuffer bb = new UIntBuffer(total_alloc_size);

        this.writeTitle(title_bytes, bb);
        this.offset = 0;

        int position = 0;
        int remaining = entry_bytes.length;
        for (int i = 0; i < num_chunks; i++) {
            int len = Math.min(remaining, chunk_size);
            this.writeChunk(position, entry_bytes, position, len, len, bb);
            offset += len;
            position += len;
            remaining -= len;
        }

        // Offset -2 marks the comment piece, which is followed by 6 trailing bytes.
        this.writeChunk(-2, comment_bytes, 0, comment_bytes.length, comment_bytes.length + 6, bb);

        bb.writeBytes(new byte[6]);
        return bb.getData();
    }

    private void writeTitle(byte[] title_bytes, UIntBuffer uBuffer) {
        // Offset -1 marks the title piece.
        this.writeChunk(-1, title_bytes, 0, title_bytes.length, title_bytes.length, uBuffer);
    }

    private void writeChunk(long position, byte[] bytes, int srcPos, int length, int chunkFieldSize, UIntBuffer uBuffer) {
        // 6-byte header, 4-byte offset and 2-byte length precede the data.
        this.header.size = chunkFieldSize + 12;
        this.header.writeTo(uBuffer);
        LittleEndian.writeInt32LE(uBuffer, (int) position);
        LittleEndian.writeInt16LE(uBuffer, length);
        uBuffer.writeBytes(bytes, srcPos, length);
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        // The offset is read unsigned, so the -1 and -2 written as int32 come back as 0xFFFFFFFF
        // and 0xFFFFFFFE.
        this.offset = uBuffer.readUInt32LE();
        this.size = LittleEndian.readUInt16LE(uBuffer);
        if (this.offset == 0xFFFFFFFFL) {
            this.title = uBuffer.readFixedString(this.size, StandardCharsets.UTF_8);
            // Resetting offset to 0 lets an archive read from a title piece act as the target that
            // merge fills from the start.
            this.offset = 0L;
            this.size = 0;
        } else if (this.offset == 0xFFFFFFFEL) {
            this.comment = uBuffer.readFixedString(this.size, StandardCharsets.UTF_8);
            this.trailer = uBuffer.readBytes(6);
        } else {
            this.buffer = new UIntBuffer(uBuffer.readBytes(this.size));
        }
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        // This data is prepared elsewhere to be written in pieces.
    }

    @Override
    protected final int payloadSize() {
        return 0; // Not used.
    }

    public final void merge(Archive otherChunk) {
        // The comment piece closes the sequence. The accumulated compressed bytes are inflated in
        // place, so data merged after this point would land among uncompressed bytes.
        if (otherChunk.offset == 0xFFFFFFFEL) {
            this.comment = otherChunk.comment;
            this.trailer = otherChunk.trailer;
            try {
                byte[] uncompressed = ZlibCodec.inflateEntry(this.buffer, this.buffer.getData().length);
                this.buffer = new UIntBuffer(uncompressed);
            } catch (IOException ex) {
                throw new IllegalStateException("Archive entry data could not be inflated", ex);
            }
        } else {
            long tmpOffset = otherChunk.offset;
            long curOffset = this.offset;
            if (curOffset < 0 || curOffset > this.buffer.getData().length) {
                // The write position lies outside the buffer; the buffer is left as it was.
                return;
            }
            // The piece is written at this archive's own running offset, not at the offset the
            // piece carries, so data pieces must be merged in the order they were written.
            this.buffer.grow(otherChunk.size);
            this.buffer.setWritePos((int)this.offset);
            this.buffer.writeBytes(otherChunk.buffer.getData());
            this.offset += otherChunk.size;
        }
    }
}
