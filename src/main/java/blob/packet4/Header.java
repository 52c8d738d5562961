/*
 * Decodes a packet header: one byte each for version and type, then big-endian 24-bit length,
 * flags, sequence, checksum and name size, then that many bytes decoded as UTF-8 into name.
 */
package blob.packet4;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;

public final class Header {
    public int version = 2, type, length, flags, sequence, checksum;
    public String name;

    public final void read(LongBuffer b) {
        version = b.readByte();
        type = b.readByte();
        length = BigEndian.readUInt24(b);
        flags = BigEndian.readUInt24(b);
        sequence = BigEndian.readUInt24(b);
        checksum = BigEndian.readUInt24(b);
        int nameSize = BigEndian.readUInt24(b);
        name = new String(b.readBytes(nameSize), StandardCharsets.UTF_8);
    }
}
