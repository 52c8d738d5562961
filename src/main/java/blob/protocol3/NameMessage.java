/*
 * Encodes name as a short data frame: type 0, a length byte equal to the name length plus one, a
 * byte 1, then the ASCII name.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;

import java.nio.charset.StandardCharsets;

public final class NameMessage {

    public String name;

    public final byte[] toBytes() {
        ByteBuffer2 b = new ByteBuffer2(1 + 1 + 1 + name.length());
        b.writeByte((byte) 0);
        b.writeByte((byte) (name.length() + 1));
        b.writeByte((byte) 1);
        b.writeString(name, StandardCharsets.US_ASCII);

        return b.getData();
    }
}
