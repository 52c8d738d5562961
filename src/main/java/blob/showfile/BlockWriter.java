/*
 * Builds one checksummed chunk: the header, then sequence, magic, either the word-padded text or
 * the fallback int, and a checksum over everything after the header. build sets the header's
 * dataOffset before writing it because the header encodes the length from that field, so header
 * must be assigned first.
 */
package blob.showfile;

public final class BlockWriter {
    public ChunkHeader header;          // Header template
    public int sequence;
    public int magic = 66816;
    private byte[] data;                // Encoded text payload
    public int fallback;

    public final void setText(String s) throws java.io.UnsupportedEncodingException {
        this.data = Chunk.encodeString(s);
    }

    public final ByteStream build() {
        // 16 covers the 8-byte header plus sequence and magic, and 4 the checksum; e.g. 5 text
        // bytes pad to 8, giving 28.
        header.dataOffset = 16 + dataLength() + 4;

        ByteStream bytes = new ByteStream(header.dataOffset);
        header.write(bytes);
        writeTo(bytes);

        return bytes;
    }

    private void writeTo(ByteStream bytes) {
        int basePos = bytes.getWritePos();

        bytes.writeInt(sequence);
        bytes.writeInt(magic);

        if (data != null) {
            bytes.writeBytesSkip(data, dataLength());
        }
        else {
            bytes.writeInt(fallback);
        }

        int checksum = ChunkHeader.checksum(bytes, basePos, bytes.getWritePos());
        bytes.writeInt(checksum);
    }

    // Returns the length of `data` padded to a multiple of 4, or 4 when there is no data
    private int dataLength() {
        if (data == null) {
            return 4;
        }

        int length = data.length;
        int trailingBytes = length % 4;

        if (trailingBytes != 0) {
            length += 4 - trailingBytes;
        }

        return length;
    }
}
