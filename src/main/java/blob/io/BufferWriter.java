/*
 * Base for writers that copy byte ranges into a growable buffer, capped by a remaining-byte
 * budget. The budget starts at 0, so nothing is written until a subclass raises it.
 */
package blob.io;

import blob.data.ByteBuffer2;

public abstract class BufferWriter <T extends ByteBuffer2> {

    protected final T buffer;

    protected int remaining;


    public BufferWriter (T buffer) {

        this.buffer = buffer;

    }

    public void flush () {

        buffer.reset();

    }

    protected final int write(final byte[] bytes, int offset, final int end) {

        int length;

        // Example: offset 0, end 10 and remaining 4 copy 4 bytes, return 4 and leave remaining at
        // 0.
        if ((length = Math.min(end - offset, this.remaining)) <= 0) {

            // No more bytes to write.
            return offset;

        }

        this.remaining -= length;

        makeRoom(length);

        this.buffer.writeBytes(bytes, offset, length);

        return offset + length;

    }

    private void makeRoom (final int length) {

        int free;

        // Grows only by the shortfall: capacity 8, write position 6 and length 4 give free 2, so
        // grow(2).
        if ((free = this.buffer.capacity() - this.buffer.getWritePos()) < length) {

            this.buffer.grow(length - free);

        }

    }



}
