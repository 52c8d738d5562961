/*
 * Named command frames; StreamDecoder reads just the name with a plain Command before dispatching.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;

import java.nio.charset.StandardCharsets;

public class Command {
    protected String name;

    /**
     * Starts a frame with room for size payload bytes: type 0b100, a length byte counting
     * everything after the first two bytes, then the name length and the ASCII name. PING with
     * size 6 gives a total of 13 and a length byte of 11.
     */
    protected static ByteBuffer2 buildFrame(int size, String name) {
        final int total = 1 + 1 + 1 + name.length() + size;
        ByteBuffer2 buffer = new ByteBuffer2(total);
        buffer.writeByte((byte) 0b100);
        buffer.writeByte((byte) (total - 2));
        buffer.writeByte((byte) name.length());
        buffer.writeString(name, StandardCharsets.US_ASCII);
        return buffer;
    }

    public void read(int length, ByteBuffer2 buffer) {
        final int nameLength = buffer.readByte();
        name = buffer.readFixedString(nameLength, StandardCharsets.US_ASCII);
    }

    public final String getName() {
        return name;
    }

    /**
     * The number of bytes Command.read consumes, subtracted from the frame length to get the body
     * length.
     */
    public final int getEncodedLength() {
        return 1 + name.length();
    }
}
