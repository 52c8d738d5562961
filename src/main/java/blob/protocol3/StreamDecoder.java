/*
 * Reassembles frames from a byte stream and reports them to a Listener. A state machine reads from
 * the inherited buffer, and each step runs only once remaining, the byte count it waits for,
 * reaches 0. A type byte of 255 starts a fixed-size handshake; otherwise bit 2 selects an 8-byte
 * or 1-byte length, and bit 4 marks a named command instead of raw data.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;
import blob.data.ByteBuffer2.BigEndian;
import blob.io.BufferWriter;
import blob.util.BitUtils;

public final class StreamDecoder extends BufferWriter<ByteBuffer2> {

    private final Listener listener;

    public StreamDecoder(Listener b) {
        super(new ByteBuffer2(1024));
        listener = b;
        remaining = 1;
    }

    /**
     * state is 0 for type, 1 for length, 2 for body and 3 for handshake; headerSize is the width
     * of the length field.
     */
    private int state = 0, type, length, headerSize = 0;
    private boolean command;

    public final void feed(byte[] arr, int off, int w) {
        while (true) {
            off = write(arr, off, w);
            if (remaining != 0) break;

            if (state == 0) { //read type
                type = buffer.readByte() & 255;
                if (type == 255) { //handshake
                    state = 3;
                    // 63 bytes after the type byte, making the 64-byte frame that
                    // Handshake.toBytes builds.
                    length = 256 / 4 - 1;
                    remaining = length;
                } else {
                    length = 0;
                    if (BitUtils.hasMask(type, 2)) {
                        state = 1;
                        headerSize = 8; //8 byte length
                        remaining = headerSize;
                    } else {
                        state = 1;
                        headerSize = 1; //1 byte
                        remaining = headerSize;
                    }
                }
            } else if (state == 1) { //read length and command header
                if (BitUtils.hasMask(type, 2)) {
                    long varLength = BigEndian.readInt64(buffer);
                    // Refuses negative or oversized lengths so headerSize + 1 + length cannot
                    // overflow an int; flush resets the parser and the rest of this input is not
                    // processed.
                    if (varLength < 0 || varLength > Integer.MAX_VALUE - headerSize - 1) {
                        flush();
                        break;
                    }
                    length = (int) varLength;
                } else length = buffer.readByte() & 255; //0-255
                command = BitUtils.hasMask(type, 4);
                // Empty frames finish at once; continue keeps consuming bytes left in this input.
                if (length == 0) {
                    finishMessage();
                    continue;
                }
                state = 2;
                remaining = length;
            } else if (state == 2) { //body
                if (command) {
                    Command cmd = new Command();
                    cmd.read(length, buffer);

                    // The body length excludes the name-length byte and the name: READY with
                    // length 20 leaves 14.
                    final int bodyLen = length - cmd.getEncodedLength();
                    if ("READY".equalsIgnoreCase(cmd.getName())) {
                        ReadyCommand msg = new ReadyCommand();
                        msg.read(bodyLen, buffer);
                        listener.onReady();
                    } else if ("PONG".equalsIgnoreCase(cmd.getName())) {
                        PongCommand msg = new PongCommand();
                        msg.read(bodyLen, buffer);
                        listener.onPong();
                    } else if ("PING".equalsIgnoreCase(cmd.getName())) {
                        PingCommand msg = new PingCommand();
                        msg.read(bodyLen, buffer);
                    }
                    // PING gets no callback; unknown names are skipped, but the whole frame is
                    // still dropped.
                    finishMessage();
                } else {
                    DataMessage m = new DataMessage();
                    m.read(length, buffer);
                    listener.onData(m);
                    finishMessage();
                }
            } else if (state == 3) { //handshake
                Handshake msg = new Handshake();
                msg.read(buffer);
                listener.onHandshake();
                finishMessage();
            }
        }
    }

    private void finishMessage() {
        // Drops the type byte, length field and body: a 5-byte data frame with a 1-byte length
        // frees 7 bytes.
        buffer.compact(headerSize + 1 + length);
        state = 0;
        remaining = 1;
    }

    @Override
    public final void flush() {
        state = 0;
        remaining = 1;
        super.flush();
    }

}
