/*
 * Incremental parser for a transport's byte stream. It buffers bytes and steps through a small
 * state machine, asking for exactly as many bytes as the next step needs. Headered packets go to
 * `listener.onPacket` and raw length-prefixed messages to `listener.onMessage`. The same `Message`
 * and `RawMessage` objects are reused for every frame, so listeners must copy what they keep. An
 * unknown start byte or a bad length flushes the buffer and restarts the hunt for a start marker.
 */
package blob.framing;

import blob.showfile.ByteStream;
import blob.io.BufferWriter;
import blob.message2.Message;
import blob.message2.RawMessage;

public final class FrameParser extends BufferWriter<ByteStream> {

    private final Message packet = new Message();
    private final RawMessage frame = new RawMessage();
    /**
     * 0 waits for a start byte, 1 reads the header, 2 reads payload and end byte, 3 reads the raw
     * length, 4 reads raw data and end byte.
     */
    private int state = 0;

    public FrameListener listener;
    private int messageLength;
    /**
     * Set to WIDE after the first wide frame and not set back to NARROW anywhere in this class;
     * `DeviceClient.send` encodes outgoing messages with it.
     */
    public FrameFormat format = FrameParser.NARROW;

    private static final FrameFormat NARROW = new FrameFormat.NarrowFormat();
    private static final FrameFormat WIDE = new FrameFormat.WideFormat();

    public FrameParser() {
        super(new ByteStream(1024));
        // Parsing begins by asking for the one-byte start marker.
        remaining = 1;
    }

    public final void onData(byte[] data, int length) {
        try {
            parse(data, 0, length);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            // An index error from a malformed frame drops the buffered bytes and returns to state
            // 0; the rest of this chunk is not parsed.
            flush();
        }
    }

    private void parse(byte[] data, int offset, int length) {
        while (true) {
            offset = write(data, offset, length);
            // The loop goes on only once `remaining` reaches zero; otherwise it returns, and
            // state, `remaining` and the buffered bytes carry over to the next `onData` call.
            if (remaining != 0) {
                return;
            }

            if (state == 0) {
                byte b = buffer.readByte();
                if (b == -16) {
                    packet.encode(NARROW);
                    // 10 bytes: id, flags, status, type and length as 2-byte fields.
                    remaining = 10;
                    state = 1;
                }
                else if (b == -15) {
                    packet.encode(WIDE);
                    format = WIDE;
                    remaining = 18;
                    state = 1;
                }
                else if (b == (byte) 0xe0) {
                    // Raw message: a two-byte length follows
                    remaining = 2;
                    state = 3;
                }
                else {
                    flush();
                }
            } else if (state == 3) {
                // Length of the raw message
                messageLength = buffer.readUnsignedShort();
                // Data plus the one-byte end marker, e.g. length 5 asks for 6 more bytes.
                remaining = messageLength + 1;
                state = 4;
            } else if (state == 4) {

                frame.data = buffer.readBytes(messageLength);

                buffer.readByte();

                if (listener != null) {
                    listener.onMessage(frame);
                }

                // 1 start + 2 length + data + 1 end, so a 5-byte message releases 9 buffered
                // bytes.
                int bufNow = messageLength + 2 + 2;
                buffer.compact(bufNow);

                state = 0;
                remaining = 1;
            }
            else if (state == 1) {
                packet.encode(buffer);
                // `Integer.MAX_VALUE` is rejected because `length + 1` below would overflow to a
                // negative count.
                if (packet.length < 0 || packet.length == Integer.MAX_VALUE) {
                    flush();
                    continue;
                }
                // Payload plus end marker, e.g. length 8 waits for 9 more bytes.
                remaining = packet.length + 1;
                state = 2;
            } else if (state == 2) {
                packet.decode(buffer);
                // The end marker is read and discarded without checking its value.
                buffer.readByte();

                if (listener != null) {
                    // A throwing listener is only logged, so the buffer is still compacted and
                    // parsing goes on with the next frame.
                    try {
                        listener.onPacket(packet);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                buffer.compact(packet.bodyEnd());
                state = 0;
                remaining = 1;
            }
        }
    }

    @Override
    public final void flush() {
        // State is reset before the base flush so the next byte is read as a start marker.
        state = 0;
        remaining = 1;
        super.flush();
    }
}
