package blob.bytes;

/**
 * Checks a typed password against a user key the console reports: the key is the password's
 * hash (KeyHasher) as four little-endian bytes, as the console's user list stores it.
 */
public final class KeyVerifier {

    private KeyVerifier() {
    }

    /** Whether the text is the password of the key; a missing or short key matches nothing. */
    public static boolean verify(String text, byte[] key) {
        if (key == null || key.length < 4) {
            return false;
        }
        int stored = (key[0] & 0xFF) | (key[1] & 0xFF) << 8 | (key[2] & 0xFF) << 16 | (key[3] & 0xFF) << 24;
        return KeyHasher.hash(text) == stored;
    }
}
