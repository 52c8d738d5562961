/*
 * READY command carrying string properties, each encoded as a one-byte key length, the ASCII key,
 * a 4-byte big-endian value length and the ASCII value.
 */
package blob.protocol3;

import blob.data.ByteBuffer2;
import blob.data.ByteBuffer2.BigEndian;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ReadyCommand extends Command {
    public final Map<String, String> properties = new HashMap<>();

    public ReadyCommand() {
        name = "READY";
    }

    public final byte[] toBytes() {
        // Sizes the payload first because buildFrame allocates exactly that much: {os=mac} needs
        // 1+2+4+3 = 10 bytes. Lengths count characters, which match bytes only for ASCII text.
        int total = 0;
        for (Map.Entry<String, String> e : properties.entrySet())
            total += 1 + e.getKey().length() + 4 + e.getValue().length();
        ByteBuffer2 b = buildFrame(total, name);
        // HashMap order is unspecified, so entries may go out in any order; the map must not
        // change between the two loops.
        for (Map.Entry<String, String> e : properties.entrySet()) {
            String q = e.getKey();
            b.writeByte((byte) q.length());
            b.writeString(q, StandardCharsets.US_ASCII);

            q = e.getValue();
            BigEndian.writeInt32(b, q.length()); //4 bigendian unsigned
            b.writeString(q, StandardCharsets.US_ASCII);
        }
        return b.getData();
    }

    @Override
    public final void read(int length, ByteBuffer2 buffer) {
        // Reads entries until length bytes are consumed; a repeated key keeps the last value.
        int endPos = buffer.getReadPos() + length;
        while (buffer.getReadPos() < endPos) {
            int keyLen = buffer.readByte() & 0xFF;
            String key = buffer.readFixedString(keyLen, StandardCharsets.US_ASCII);
            int valLen = BigEndian.readInt32(buffer); //4 big endian unsigned
            String value = "";
            if (valLen != 0) value = buffer.readFixedString(valLen, StandardCharsets.US_ASCII);
            properties.put(key, value);
        }
    }
}
