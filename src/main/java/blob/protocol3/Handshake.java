/*
 * Fixed 64-byte handshake frame whose first byte is 0xff, which StreamDecoder takes as a handshake
 * followed by 63 more bytes.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;

import java.nio.charset.StandardCharsets;

public final class Handshake {
    public short version;
    public String deviceName;
    public boolean enabled;

    public final void read(ByteBuffer2 b) {
        b.readUntilMarker();

        //rest
        version = (short) ((b.readByte() << 8) | (b.readByte() & 0xFF));
        deviceName = b.readFixedString(20, StandardCharsets.US_ASCII);
        enabled = b.readByte() == 1;
    }

    /**
     * The version goes in bytes 10-11, ASCII NULL in bytes 12-15 and the flag in byte 32; every
     * other byte stays 0 except byte 9.
     */
    public final byte[] toBytes() {
        byte[] a = new byte[64];

        a[0] = (byte) 0xff;
        a[9] = 127;

        a[10] = (byte) (version >> 8);
        a[11] = (byte) version;
        System.arraycopy("NULL".getBytes(StandardCharsets.US_ASCII), 0, a, 12, 4);

        a[32] = (byte) (enabled ? 1 : 0);

        return a;
    }
}
