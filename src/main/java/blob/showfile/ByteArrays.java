/*
 * Helpers for word-aligned byte arrays: reversing byte order within each 4-byte word, and
 * zero-padding to a multiple of 4.
 */
package blob.showfile;

public final class ByteArrays {
    public static byte[] swapWordBytes(byte[] input, int byteCount) {
        byte[] result = new byte[byteCount];
        // Bytes past the last whole word stay zero; e.g. byteCount 6 reverses bytes 0 to 3 and
        // leaves 4 and 5 as zero.
        int wordCount = byteCount / 4;

        int j = 0;
        for (int i = 0; i < wordCount; i++) {
            result[j + 0] = input[j + 3];
            result[j + 1] = input[j + 2];
            result[j + 2] = input[j + 1];
            result[j + 3] = input[j + 0];
            j += 4;
        }

        return result;
    }

    public static byte[] padToWordSize(byte[] seq, int minLen) {
        int trailingBytes = minLen % 4;

        if (trailingBytes != 0) {
            minLen += 4 - trailingBytes;
        }

        if (minLen == seq.length) {
            return seq;
        }

        byte[] result = new byte[minLen];
        System.arraycopy(seq, 0, result, 0, seq.length);

        return result;
    }
}
