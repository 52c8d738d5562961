package blob.section2;

import blob.data.UIntBuffer;

/**
 * A chunk of any type not otherwise recognised; its payload is kept as raw bytes.
 */
public final class RawChunk extends Chunk {
    public byte[] payload;

    public RawChunk(ChunkHeader header) {
        super(header);
        this.payload = new byte[0];
    }

    @Override
    public final void read(UIntBuffer uBuffer) {
        this.payload = uBuffer.readBytes(this.header.size - Chunk.HEADER_SIZE);
    }

    @Override
    public final void write(UIntBuffer uBuffer) {
        uBuffer.writeBytes(this.payload);
    }

    @Override
    protected final int payloadSize() {
        return payload.length;
    }
}
