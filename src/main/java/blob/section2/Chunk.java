package blob.section2;

import blob.data.UIntBuffer;

/**
 * Base class for all chunk types: a header, followed by zero or more bytes of data.
 */
public abstract class Chunk {
    public static final int HEADER_SIZE = 6;
    public final ChunkHeader header;

    public Chunk(ChunkHeader header) {
        this.header = header;
    }

    public abstract void read(UIntBuffer uBuffer);

    public byte[] toBytes() {
        this.header.size = payloadSize() + HEADER_SIZE;

        UIntBuffer uBuffer = new UIntBuffer(this.header.size);
        this.header.writeTo(uBuffer);
        this.write(uBuffer);
        return uBuffer.getData();
    }

    public abstract void write(UIntBuffer uBuffer);

    protected abstract int payloadSize();
}
