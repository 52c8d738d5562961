package blob.data;

import blob.buffer.PacketBuffer;
import blob.util.BitUtils;
import java.nio.charset.Charset;

/**
 * Byte array with independent read and write cursors. Reads and writes never check bounds, so
 * overruns surface as array index exceptions.
 */
public class ByteBuffer2 {

    /** The cached byte data. */
    protected byte[] data;

    /** The current write position of the buffer. */
    protected int writePos;

    /** The current read position of the buffer. */
    protected int readPos;

    /**
     * Creates a new {@code ByteBuffer2} with the provided starting {@code capacity}.
     * @param capacity the size to allocate
     */
    public ByteBuffer2(int capacity) {
        this.data = new byte[capacity];
    }

    /**
     * Creates a new {@code ByteBuffer2} with the provided initial data.
     * @param data the initial data
     */
    public ByteBuffer2(byte[] data) {
        this.setData(data);
    }

    public final void skipRead(int count) {
        // No bounds check; the position can move past capacity or below zero.
        this.readPos += count;
    }

    public final void skipWrite(int count) {
        this.writePos += count;
    }

    /**
     * Gets the current read position.
     */
    public final int getReadPos() {
        return readPos;
    }

    public final void setReadPos(int pos) {
        this.readPos = pos;
    }

    public final int getWritePos() {
        return writePos;
    }

    public final void setWritePos(int pos) {
        this.writePos = pos;
    }

    public void reset() {
        this.readPos = 0;
        this.writePos = 0;
    }

    public final int capacity() {
        return this.data.length;
    }

    /**
     * Grow the binary buffer by the specified positions.
     * @param size the size to grow it by
     */
    public final void grow(int size) {
        // The new array is size bytes larger than the old one, and existing bytes keep their
        // indices.
        byte[] bytes = new byte[this.data.length + size];
        System.arraycopy(this.data, 0, bytes, 0, this.data.length);
        this.data = bytes;
    }

    /**
     * Discards everything before {@code index}, shifting the read and write positions as well.
     * @param index the byte index to compact from
     */
    public final void compact(int index) {
        // Moves bytes from index to the end down to position 0. Positions below index clamp to 0.
        // The tail beyond the moved range keeps its old bytes.
        System.arraycopy(this.data, index, this.data, 0, this.data.length - index);
        this.readPos = Math.max(0, this.readPos - index);
        this.writePos = Math.max(0, this.writePos - index);
    }

    /**
     * Gets the data array.
     * @return the data
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Sets the internal data buffer to the provided array.
     * @param data the array
     */
    public final void setData(byte[] data) {
        // Adopts the array without copying and rewinds both cursors to 0.
        this.data = data;
        this.writePos = 0;
        this.readPos = 0;
    }

    public final byte readByte() {
        return this.data[this.readPos++];
    }

    public final String readCString(int maxLen, Charset charset) {
        int start = this.readPos;
        // The scan stops at maxLen bytes or the end of the array, whichever comes first.
        int end = Math.min(start + maxLen, this.data.length);
        int idx = end;
        for (int i = start; i < end; i++) {
            if (data[i] == 0) {
                idx = i;
                break;
            }
        }
        int len = idx - start;
        // Advances past the terminator, so readPos ends at idx + 1. When no zero is found, this
        // also skips one byte beyond the scanned range.
        this.readPos += 1 + (idx - this.readPos);
        if (len == 0) {
            return "";
        }
        return new String(this.data, start, len, charset);
    }

    public final String readStringAfterZeros(int maxLen, Charset charset) {
        // Read until maxLen or until a non-zero byte is found
        int end = Math.min(maxLen, this.data.length);
        int idx = -1;
        for (int i = this.readPos; i < end; i++) {
            if (data[i] != 0) {
                idx = i;
                break;
            }
        }
        // There were no bytes left or all just zeros
        if (idx == -1) {
            // Returns null, not an empty string, when only zeros or no bytes remain. In that case
            // readPos is not moved.
            return null;
        }
        // Read from point to next zero byte
        int stringEnd = end;
        for (int i = idx; i < end; i++) {
            if (data[i] == 0) {
                stringEnd = i;
                break;
            }
        }
        String s = new String(this.data, idx, stringEnd - idx, charset);
        // Eat remaining bytes
        this.readPos += (stringEnd - this.readPos);
        return s;
    }

    public final String readFixedString(int maxLen, Charset charset) {
        // Find a C string first
        int idx = this.readPos + maxLen;
        for (int i = this.readPos; i < this.data.length; i++) {
            // If maxLen is reached stop looking for a C string
            if (i - this.readPos >= maxLen) {
                idx = i;
                break;
            }
            // If we hit a \0 we use that as the last index for the string
            if (this.data[i] == 0) {
                idx = i;
                break;
            }
        }
        int len = idx - this.readPos;
        String s = new String(this.data, this.readPos, len, charset);
        // Always consumes exactly maxLen bytes, however short the string is.
        this.readPos += maxLen;
        return s;
    }

    public void writeByte(byte value) {
        this.data[this.writePos++] = value;
    }

    public void writeBytes(byte[] bytes) {
        this.writeBytes(bytes, bytes.length);
    }

    public void writeBytes(byte[] bytes, int length) {
        this.writeBytes(bytes, 0, length);
    }

    public void writeBytes(byte[] bytes, int srcPos, int length) {
        System.arraycopy(bytes, srcPos, this.data, this.writePos, length);
        this.writePos += length;
    }

    public final void writeString(String value, Charset charset) {
        this.writeBytes(value.getBytes(charset));
    }

    public final void writeBytesSkip(byte[] bytes, int skip) {
        // Copies all of bytes but advances the write position by skip, which may be larger or
        // smaller than the copied length.
        System.arraycopy(bytes, 0, this.data, this.writePos, bytes.length);
        this.writePos += skip;
    }

    public final void writeRepeat(int count, byte value) {
        for (int i = 0; i < count; ++i) {
            this.data[this.writePos++] = value;
        }
    }

    /**
     * Reads the next {@code count} bytes.
     * @param count the number of bytes to read
     * @return the bytes read
     */
    public final byte[] readBytes(int count) {
        byte[] arr = new byte[count];
        System.arraycopy(this.data, this.readPos, arr, 0, count);
        this.readPos += count;
        return arr;
    }

    /**
     * Reads forward until the bytes of {@code values} have been read in sequence.
     * Returns false if the end of the data is reached first.
     */
    public final boolean expect(byte... values) {
        // On a mismatch, i is reset so the whole sequence must match again from the next byte.
        for (int i = 0; i < values.length; i++) {
            byte b = this.readByte();
            if (b != values[i]) {
                i = -1;
                // The end check runs only after a mismatch, so a readByte past the end throws
                // instead of returning false.
                if (this.readPos >= this.data.length) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Returns the number of bytes left to be read. */
    public final int readable() {
        // Counts bytes written but not yet read, not the remaining capacity.
        return this.writePos - this.readPos;
    }

    public final int writable() {
        return this.data.length - this.writePos;
    }

    public final byte[] readUntilMarker() {
        // Read ahead for end marker
        int idx = -1;
        for(int i = this.readPos; i< this.data.length; i++) {
            // 127 is the end marker; the returned array includes it.
            if(this.data[i] == 127) {
                idx = i;
                break;
            }
        }
        // The end marker is not in the buffer
        if (idx == -1) {
            // With no marker, returns an empty array and readPos is not moved.
            return new byte[0];
        }
        return readBytes(idx - this.readPos + 1);
    }

    public final boolean ensureWritable(int count) {
        // Grows by the shortfall only, so afterwards writable() equals count exactly. Returns true
        // only when it grew.
        if (count > this.writable()) {
            grow(count - this.writable());
            return true;
        }
        return false;
    }

    /**
     * The little-endian readers as a value, for callers that keep them in a variable
     * ({@code var x = ByteBuffer2.LittleEndian; x.readInt(buf)}).
     */
    public static final LittleEndian LittleEndian = new LittleEndian();

    /** The byte order of the meter and level blobs: little-endian, as {@link #LittleEndian}. */
    public static final LittleEndian DEFAULT = LittleEndian;

     public static final class LittleEndian {

        /** 2-bytes, little-endian unsigned integer. */
        public static int readUInt16LE(ByteBuffer2 buf) {
            int value = 0;
            value |= (buf.readByte() & 0xFF);
            value |= (buf.readByte() & 0xFF) << 8;
            return value;
        }

        /** 2-bytes, little-endian signed integer. */
        public static int readInt16LE(ByteBuffer2 buf) {
            int value = 0;
            value |= (buf.readByte() & 0xFF);
            // The high byte is left unmasked so its sign extends; for example, bytes 0xFE 0xFF
            // give -2.
            value |= (buf.readByte()) << 8;
            return value;
        }

        /** 4-bytes, little-endian signed integer. */
        public static int readInt32LE(ByteBuffer2 buf) {
            return (buf.readByte() & 0xFF) | ((buf.readByte() & 0xFF) << 8) |
                    ((buf.readByte() & 0xFF) << 16) | ((buf.readByte() & 0xFF) << 24);
        }

        public static int readInt32LE(byte[] bytes, int index) {
            return (bytes[index] & 0xFF) | ((bytes[index + 1] & 0xFF) << 8) |
                    ((bytes[index + 2] & 0xFF) << 16) | ((bytes[index + 3] & 0xFF) << 24);
        }

        /** Same as {@link #readInt32LE(ByteBuffer2)} (the name the meter readers use). */
        public static int readInt32(ByteBuffer2 buf) {
            return readInt32LE(buf);
        }

        /** Same as {@link #readInt32LE(ByteBuffer2)} (the name the level readers use). */
        public static int readInt(ByteBuffer2 buf) {
            return readInt32LE(buf);
        }

        /** Same as {@link #readInt16LE(ByteBuffer2)} (the name the meter readers use). */
        public static int readInt16(ByteBuffer2 buf) {
            return readInt16LE(buf);
        }

        /** 8-bytes, little-endian signed integer. */
        public static long readInt64LE(ByteBuffer2 buf) {
            // The low word is taken unsigned so it does not overwrite the high word
            return (readInt32LE(buf) & 0xFFFF_FFFFL) | (long) readInt32LE(buf) << 32;
        }

        /** 2-bytes, little-endian signed integer. */
        public static void writeInt16LE(ByteBuffer2 buf, int value) {
            byte[] bytes = buf.getData();
            int idx = buf.getWritePos();
            bytes[idx++] = (byte) value;
            bytes[idx] = (byte) (value >> 8);
            buf.skipWrite(2);
        }

        /** 4-bytes, little-endian signed integer. */
        public static void writeInt32LE(UIntBuffer buf, int value) {
            byte[] bytes = buf.getData();
            int idx = buf.getWritePos();
            bytes[idx++] = (byte) (value);
            bytes[idx++] = (byte) (value >> 8);
            bytes[idx++] = (byte) (value >> 16);
            // The top byte uses an unsigned shift; after the byte cast this gives the same result
            // as a signed shift.
            bytes[idx] = (byte) (value >>> 24);
            buf.skipWrite(4);
        }
    }

    /** The big-endian readers and writers as a value, like {@link #LittleEndian}. */
    public static final BigEndian BIG_ENDIAN = new BigEndian();

    public static final class BigEndian {

        /** Reads an arbitrary number of bytes in big endian order. */
        public static int readUIntN(ByteBuffer2 buf, int numBytes) {
            int value = 0;
            for (int i = 0; i < numBytes; i++) {
                // Values wider than 4 bytes lose their top bytes in the int result.
                value <<= 8;
                value |= (buf.readByte() & 0xFF);
            }
            return value;
        }

        /** 2 bytes, big-endian unsigned integer. */
        public static int readUInt16(ByteBuffer2 buf) {
            int i = buf.getReadPos();
            final int value = readUInt16(buf.getData(), i);
            buf.skipRead(2);
            return value;
        }

        /** 2 bytes, big-endian unsigned integer. */
        public static int readUInt16(byte[] bytes, int i) {
            return (bytes[i++] & 0xFF) << 8 | (bytes[i] & 0xFF);
        }

        /** 2 bytes, big-endian signed integer. */
        public static int readInt16(ByteBuffer2 buf) {
            int i = buf.getReadPos();
            final int value = readInt16(buf.getData(), i);
            buf.skipRead(2);
            return value;
        }

        /** 2 bytes, big-endian signed integer. */
        public static int readInt16(byte[] bytes, int i) {
            // The first byte is not masked so the result keeps its sign.
            return bytes[i++] << 8 | (bytes[i] & 0xFF);
        }

        /** 3 bytes, big-endian unsigned integer. */
        public static int readUInt24(ByteBuffer2 buf) {
            int i = buf.getReadPos();
            final int value = readUInt24(buf.getData(), i);
            buf.skipRead(3);
            return value;
        }

        /** 3 bytes, big-endian unsigned integer. */
        private static int readUInt24(byte[] bytes, int i) {
            return ((bytes[i++] & 0xFF) << 16) | ((bytes[i++] & 0xFF) << 8) | (bytes[i] & 0xFF);
        }

        /** 4 bytes, big-endian signed integer. */
        public static int readInt32(ByteBuffer2 buf) {
            int i = buf.getReadPos();
            final int result = readInt32(buf.getData(), i);
            buf.skipRead(4);
            return result;
        }

        /** 4 bytes, big-endian signed integer. */
        public static int readInt32(byte[] bytes, int i) {
            return (bytes[i++] & 0xFF) << 24 | (bytes[i++] & 0xFF) << 16 | (bytes[i++] & 0xFF) << 8 | (bytes[i] & 0xFF);
        }

        /** 6 bytes, big-endian unsigned integer. */
        public static long readUInt48(ByteBuffer2 buf) {
            // Reads 4 bytes, then 2 bytes; masking both keeps the 48-bit result unsigned.
            return (readInt32(buf) & 0xFFFF_FFFFL) << 16 | (readInt16(buf) & 0xFFFF);
        }

        /** 8 bytes, big-endian signed integer. */
        public static long readInt64(ByteBuffer2 buf) {
            long value = (buf.readByte() & 0xFFL) << 56;
            value |= (buf.readByte() & 0xFFL) << 48;
            value |= (buf.readByte() & 0xFFL) << 40;
            value |= (buf.readByte() & 0xFFL) << 32;
            value |= (buf.readByte() & 0xFFL) << 24;
            value |= (buf.readByte() & 0xFFL) << 16;
            value |= (buf.readByte() & 0xFFL) << 8;
            value |= (buf.readByte() & 0xFFL);
            return value;
        }

        /** 2 bytes, big-endian signed integer. */
        public static void writeInt16(ByteBuffer2 buf, int value) {
            int i = buf.getWritePos();
            writeInt16(buf.getData(), i, value);
            buf.skipWrite(2);
        }

        /** 2 bytes, big-endian signed integer. */
        public static void writeInt16(byte[] bytes, int idx, int value) {
            bytes[idx++] = (byte) (value >> 8);
            bytes[idx] = (byte) (value);
        }

        /** 4 bytes, big-endian signed integer. */
        public static void writeInt32(ByteBuffer2 buf, int value) {
            int i = buf.getWritePos();
            writeInt32(buf.getData(), i, value);
            buf.skipWrite(4);
        }

        /** 4 bytes, big-endian signed integer. */
        public static void writeInt32(final byte[] bytes, int idx, final int value) {
            bytes[idx++] = (byte) (value >>> 24);
            bytes[idx++] = (byte) (value >> 16);
            bytes[idx++] = (byte) (value >> 8);
            bytes[idx] = (byte) (value);
        }

        /** 8 bytes, big-endian signed integer. */
        public static void writeInt64(final byte[] bytes, final int idx, final long value) {
            BigEndian.writeInt32(bytes, idx, (int) (value >> 32));
            BigEndian.writeInt32(bytes, idx + 4, (int) (value));
        }

        /** 4 bytes, big-endian single precision float. */
        public static void writeFloat(LongBuffer buffer, float value) {
            writeFloat(buffer.getData(), buffer.getWritePos(), value);
            buffer.skipWrite(4);
        }

        /** 4 bytes, big-endian single precision float. */
        private static void writeFloat(byte[] bytes, int idx, float value) {
            writeInt32(bytes, idx, Float.floatToIntBits(value));
        }

        public static byte[] encodeMinimal(int value) {
            // Big-endian bytes, just enough to hold the value's significant bits
            int byteIndex = (BitUtils.highestSetBit(value) + 1 + 7) / 8;
            byte[] bytes = new byte[byteIndex];
            for(int k = bytes.length - 1; k >= 0; k--) {
                bytes[bytes.length - k - 1] = (byte)((value >> (k << 3)) & 0xFF);
            }
            return bytes;
        }
    }
}
