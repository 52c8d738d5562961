/*
 * PING command whose body is a 16-bit big-endian sequence followed by free-form data.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;
import blob.data.ByteBuffer2.BigEndian;

public final class PingCommand extends Command {
    public int sequence;
    public byte[] data;

    public PingCommand() {
        name = "PING";
    }

    public final byte[] toBytes() {
        ByteBuffer2 b = buildFrame(1 + 1 + data.length, name); //sequence
        BigEndian.writeInt16(b, sequence);
        b.writeBytes(data);
        return b.getData();
    }

    @Override
    public final void read(int length, ByteBuffer2 buffer) {
        sequence = BigEndian.readUInt16(buffer);
        // Whatever follows the 2-byte sequence within the body is data, so length must be at least
        // 2.
        data = buffer.readBytes(length - 2);
    }
}
