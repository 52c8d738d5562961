package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonException;
import blob.util.BitUtils;

/**
 * Base-128 integers written most significant group first, with a set high bit meaning another byte
 * follows.
 */
public final class VarIntCodec {

    /**
     * Reads at most byteLength bytes and throws if every one of them has the continuation bit; for
     * example, 0x82 0x2C gives (2 << 7) | 44 = 300.
     */
    public static int readVarInt(ByteBuffer2 buf, int byteLength) throws DevsonException {
        int bits = 0;
        for (int i = 0; i < byteLength; ++i) {
            int current = buf.readByte() & 255;
            boolean more = (current & 128) != 0;
            bits = bits << 7 | current & 127;
            if (more) continue;
            return  bits;
        }
        throw new DevsonException("Expected bit 8 to be 0");
    }

    /**
     * Splits the value into seven-bit groups from the top and sets the continuation bit on every
     * byte but the last; for example, 300 has highest bit 8, so nine bits need two bytes, 0x82
     * 0x2C.
     */
    public static byte[] encodeVarInt(int bits) {
        int highBit = BitUtils.highestSetBit(bits);
        int totalBits = highBit + 1;               // 2 -> 3, 7 -> 8, etc.
        int len = (totalBits + 6) / 7;             // ceil(totalBits / 7)
        byte[] buffer = new byte[len];

        int shift = (len - 1) * 7;

        for (int i = len - 1; i >= 0; --i) {
            int content = bits >> shift & 127;
            if (i > 0) {
                content |= 128;
            }
            buffer[buffer.length - i - 1] = (byte) (content & 255);
            shift -= 7;
        }
        return buffer;
    }
}
