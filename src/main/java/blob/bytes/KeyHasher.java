package blob.bytes;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Hashes the text of a console user password the way the console lists its users: a 32-bit
 * checksum of the text's UTF-8 bytes. An empty password hashes to 0, the value of an unset one.
 */
public final class KeyHasher {

    private KeyHasher() {
    }

    public static int hash(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return (int) crc.getValue();
    }
}
