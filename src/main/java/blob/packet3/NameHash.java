/*
 * Computes a 32-bit hash of a name by packing its non-space characters, upper-cased, into
 * big-endian 4-byte words and mixing each word into a running state, then folds in the count of
 * packed characters.
 */
package blob.packet3;

public final class NameHash {

    /** Case-insensitive hash of a name, ignoring spaces, using MurmurHash3-style mixing. */
    public static int hashName(String src) {
        int strLen = src.length();

        int bytesEncoded = 0;
        int tailCode = 0;
        int c = -886978882;

        for (int strOff = 0; strOff < strLen;) {
            int keyword = 0;
            int j = 0;

            while ((j < 4) && (strOff < strLen)) {
                char ch = src.charAt(strOff++);
                // Only ASCII a to z are upper-cased; other characters pass through unchanged.
                if (ch >= 'a' && ch <= 'z') ch -= 32;

                if (ch != 32) {
                    // Only the low byte of each character is kept, and a last block of fewer than
                    // four characters is mixed without padding.
                    keyword = (keyword << 8) | (ch & 0xff);
                    ++j;
                    bytesEncoded++;
                }
            }

            keyword *= -862048943;
            keyword =
                    keyword << 0xf
                            | keyword >>> 17;

            tailCode = c ^ keyword * 0x1b873593;
            tailCode =
                    tailCode << 0xd
                            | tailCode >>> 19;

            c = addInt(tailCode * 5, 0xe6546b64);
        }

        return c ^ bytesEncoded;
    }

    private static int addInt(int a, int b) {
        return (int) ((a & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL));
    }
}
