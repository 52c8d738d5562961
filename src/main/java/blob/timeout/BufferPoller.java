/*
 * Collects bytes in a 2000-byte ByteBuffer2 and hands them to the listener on flush. flush passes
 * the same reused ByteRef each time, with bytes set to the buffer's array and offset set to the
 * number of bytes written, then rewinds the buffer to zero.
 */
package blob.timeout;

import blob.data.ByteBuffer2;
import blob.data.ByteRef;

public final class BufferPoller {

    public static interface Listener {
        public void receive(ByteRef message);
    }

    private final ByteBuffer2 buffer;
    private final int flushDelay = 500;
    private final Listener listener;
    
    private final ByteRef message = new ByteRef();
    
    public BufferPoller(Listener listener) {
        this.listener = listener;
        this.buffer = new ByteBuffer2(2000);
    }
    
    public final void flush() {
        // Nothing is delivered when no bytes have been written.
        if(buffer.getWritePos() == 0) {
            return;
        }
        message.bytes = buffer.getData();
        message.offset = buffer.getWritePos();
        listener.receive(message);
        buffer.setWritePos(0);
    }
}
