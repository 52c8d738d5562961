/*
 * Reassembles chunks from bytes fed in arbitrary pieces, with a state machine kept across feed
 * calls: state 0 scans for the 0xab marker, state 1 collects the 7 remaining header bytes, and
 * state 2 collects dataOffset - 8 payload bytes. A header with no payload triggers onEnd;
 * otherwise the payload, minus its trailing 4-byte checksum and with each word byte-reversed, goes
 * to onChunk with the one header instance reused for every chunk.
 */
package blob.showfile;

import blob.device4.DeviceSession;

public final class StreamParser {
    public interface Listener {
        void onChunk(Chunk chunk);
        void onEnd();
    }

    private ByteStream buffer = new ByteStream(2_000);
    private int state = 0;
    private int remaining = 0;

    private final ChunkHeader header = new ChunkHeader();
    private final BlockWriter block = new BlockWriter();

    private final Listener listener;

    public StreamParser(DeviceSession session) {
        this.listener = session;
        this.block.header = header;
    }

    public final void feed(byte[] seq, int count) {
        for (int i = 0; i < count; i++) {
            if (state == 0) {
                if (seq[i] == (byte) 0xab) {
                    state = 1;
                    remaining = 7;
                    buffer.reset();
                }
            }
            else {
                int take = Math.min(count - i, remaining);
                buffer.writeBytes(seq, i, take);
                remaining -= take;
                // Skips the consumed bytes, minus one because the for loop increments i.
                i += take - 1;

                if (remaining == 0) {
                    if (state == 1) {
                        // Process header
                        header.read(buffer);
                        // E.g. a stored word count of 4 gives dataOffset 28, so 20 payload bytes
                        // follow, the last 4 being the checksum.
                        remaining = header.dataOffset - 8;

                        if (remaining == 0) {
                            state = 0;
                            listener.onEnd();
                        }
                        else {
                            buffer.reset();

                            int bufferShortage = remaining - buffer.getData().length;
                            if (bufferShortage > 0) {
                                buffer.grow(bufferShortage);
                            }

                            state = 2;
                        }
                    }
                    else if (state == 2) {
                        // Process payload
                        Chunk chunk = new Chunk();
                        chunk.header = this.header;
                        chunk.payload = buffer.readSwappedBytes(buffer.getWritePos() - 4);
                        listener.onChunk(chunk);

                        state = 0;
                    }
                }
            }
        }
    }
}
