/*
 * An OutputStream that keeps the most recently written bytes in a ByteRingBuffer whose contents
 * can be read back.
 */
package blob.util2;

import java.io.OutputStream;

public final class BufferOutputStream extends OutputStream {
    public final ByteRingBuffer buffer = new ByteRingBuffer();

    @Override
    public final void write(int i) {
        // Only the low eight bits of i are stored, as OutputStream.write specifies.
        buffer.put((byte) i);
    }
}
