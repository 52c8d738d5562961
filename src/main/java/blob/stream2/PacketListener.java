package blob.stream2;

import blob.section2.Chunk;
import blob.section2.FloatArrayChunk;

/** Receives fully-reassembled messages from the {@link FrameReader}. */
public interface PacketListener {
    /** A standalone chunk (or a fully-reassembled multi-chunk message). */
    void onMessage(Chunk message);

    void onMessage(FloatArrayChunk message);
}
