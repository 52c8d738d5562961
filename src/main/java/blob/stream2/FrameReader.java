package blob.stream2;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;
import blob.io.BufferWriter;
import blob.section2.Archive;
import blob.section2.Chunk;
import blob.section2.ChunkHeader;

/**
 * Push-style frame reader. Bytes are fed in as they arrive from the transport;
 * once a full frame is accumulated it is parsed and the resulting
 * {@link blob.section2.Chunk} is handed to the configured {@link PacketListener}.
 * <p>
 * Multi-chunk archive messages are stitched together automatically: the first
 * archive is held and later ones are merged into it until it reports a trailer,
 * then it is delivered as a single merged message.
 */
public final class FrameReader extends BufferWriter<UIntBuffer> {

    private static final int WAIT_HEADER = 0;
    private static final int WAIT_BODY = 1;
    private static final int CORRUPT = 2;

    /** Where the listener receives reassembled messages. */
    public PacketListener listener;

    final ChunkHeader header = new ChunkHeader();
    int state = WAIT_HEADER;
    Archive partial;

    public FrameReader(UIntBuffer buffer) {
        super(buffer);
        remaining = 6;
    }

    /** Feed an incoming byte range; complete frames are parsed and dispatched. */
    public void feed(byte[] data, int offset, int length) {
        do {
            offset = write(data, offset, length);
            if (remaining != 0) {
                return;
            }
            if (state == WAIT_HEADER) {
                header.type = ByteBuffer2.LittleEndian.readUInt16LE(buffer);
                header.subtype = ByteBuffer2.LittleEndian.readUInt16LE(buffer);
                header.size = ByteBuffer2.LittleEndian.readUInt16LE(buffer);
                if (header.size < 6) {
                    // A frame can never be shorter than its own header; stop reading.
                    remaining = 0;
                    state = CORRUPT;
                    return;
                }
                remaining = header.size - 6;
                state = WAIT_BODY;
            } else if (state == WAIT_BODY) {
                dispatch();
                state = WAIT_HEADER;
                remaining = 6;
                buffer.compact(header.size);
            } else {
                return;
            }
        } while (true);
    }

    private void dispatch() {
        Chunk chunk = header.createChunk();
        chunk.read(buffer);
        if (chunk instanceof Archive) {
            Archive message = (Archive) chunk;
            if (partial == null) {
                partial = message;
            } else {
                try {
                    partial.merge(message);
                } catch (IllegalStateException e) {
                    // An archive whose data does not inflate is dropped whole.
                    partial = null;
                    return;
                }
            }
            if (partial.hasTrailer()) {
                listener.onMessage(partial);
                partial = null;
            }
        } else {
            listener.onMessage(chunk);
        }
    }
}
