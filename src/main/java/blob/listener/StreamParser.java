/*
 * Incremental parser that turns a byte stream into frames and messages, keeping state between
 * calls so input may arrive in pieces. A one-byte marker picks either a seven-byte config frame or
 * a five-byte message header. A header with a non-zero length adds a body step. Completed items go
 * to listener, and messages are built by the connection factory from the header kind.
 */
package blob.listener;

import blob.buffer.PacketBuffer;
import blob.io.BufferWriter;
import blob.messages.ConfigMessage;
import blob.messages.Message;
import blob.messages.MessageFactory;
import blob.messages.RequestMessage;

public final class StreamParser extends BufferWriter<PacketBuffer> {
    /**
     * Both readers are reused for every frame and header, and each message's header points at the
     * same headerReader instance.
     */
    private final ConfigMessage payloadReader = new ConfigMessage();
    private final RequestMessage headerReader = new RequestMessage();
    public PacketListener listener;
    public MessageFactory connection;
    private int state;

    public StreamParser(MessageFactory connection) {
        super(new PacketBuffer(120));
        this.connection = connection;
        // remaining counts the bytes still needed before the next step; starting at 1 makes the
        // first step collect only the marker byte.
        this.remaining = 1;
    }

    public final void parse(byte[] data, int offset, int written) {
        while (true) {
            offset = this.write(data, offset, written);
            // With bytes still missing, state and remaining are kept and the next call continues
            // the same step.
            if (this.remaining != 0) {
                return;
            }
            if (this.state == 0) {
                byte marker = this.buffer.readByte();
                // Marker 0xF7, which is -9 as a signed byte, starts a config frame of seven more
                // bytes, and 127 starts a five-byte header. Any other byte resets and returns,
                // dropping the rest of this chunk.
                if (marker == -9) {
                    this.remaining = 7;
                    this.state = 1;
                    continue;
                }
                if (marker == 127) {
                    this.remaining = 5;
                    this.state = 3;
                    continue;
                }
                this.reset();
                return;
            }
            if (this.state == 1) {
                this.payloadReader.readFrom(this.buffer);
                this.listener.onFrame(this.payloadReader);
                this.reset();
                continue;
            }
            if (this.state == 3) {
                this.headerReader.readFrom(this.buffer);
                // The header length is the body size to read. A zero-length message is created and
                // delivered at once, without a body step.
                this.remaining = this.headerReader.length;
                if (this.remaining == 0) {
                    Message packet = this.connection.create(this.headerReader.kind);
                    packet.header = this.headerReader;
                    this.listener.onPacket(packet);
                    this.reset();
                    continue;
                }
                // The buffer is cleared and grown so the whole body fits. For example, capacity
                // 120, write position 0 and a 200-byte body give a limit of 80.
                this.buffer.reset();
                int limit = this.remaining - (this.buffer.capacity() - this.buffer.getWritePos());
                if (limit > 0) {
                    this.buffer.grow(limit);
                }
                this.state = 2;
                continue;
            }
            if (this.state != 2) {
                return;
            }
            // The message is delivered only when decode returns true, and the parser resets either
            // way.
            Message message = this.connection.create(this.headerReader.kind);
            message.header = this.headerReader;
            if (message.decode(this.buffer)) {
                this.listener.onPacket(message);
            }
            this.reset();
        }
    }

    /**
     * Returns to waiting for a one-byte marker, and compact is passed the current write position.
     */
    private void reset() {
        this.remaining = 1;
        this.state = 0;
        this.buffer.compact(this.buffer.getWritePos());
    }
}
