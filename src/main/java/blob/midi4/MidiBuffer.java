/*
 * Growable byte buffer for MIDI data that also stores wider numbers as runs of 7-bit bytes, most
 * significant first, so every byte keeps its top bit clear: two bytes for 14-bit values and five
 * for an int.
 */
package blob.midi4;

import blob.data.ByteBuffer2;

import java.util.Arrays;

public final class MidiBuffer extends ByteBuffer2 {
    public MidiBuffer(int capacity) {
        super(capacity);
    }

    public MidiBuffer(byte[] bytes) {
        super(bytes);
    }

    public final int readShort() {
        int decodeShort = decodeShort(this.data, this.readPos);
        this.readPos += 2;
        return decodeShort;
    }

    @Override
    public final void writeByte(byte b) {
        if (writable() == 0) {
            // Adds 32 bytes only when the buffer is full, so byte-by-byte sysex accumulation does
            // not run out of room.
            grow(32);
        }
        super.writeByte(b);
    }

    @Override
    public final void writeBytes(byte[] bytes, int offset, int length) {
        // Makes room for the whole slice before copying it.
        ensureWritable(length);
        super.writeBytes(bytes, offset, length);
    }

    public final void writeShort(int value) {
        encodeShort(value, this.data, this.writePos);
        this.writePos += 2;
    }

    /** A copy of the bytes written. */
    public final byte[] toByteArray() {
        return Arrays.copyOf(getData(), getWritePos());
    }

    private static int decodeShort(byte[] bytes, int offset) {
        // Byte.MAX_VALUE is 127, so each top bit is dropped: [2, 44] gives 2 << 7 | 44 = 300.
        return ((bytes[offset] & Byte.MAX_VALUE) << 7) | (bytes[offset + 1] & Byte.MAX_VALUE);
    }

    public static void encodeShort(int value, byte[] bytes, int offset) {
        // Values above 16383 lose their upper bits: 300 becomes [2, 44], while 16384 becomes [0,
        // 0].
        bytes[offset] = (byte) ((value >> 7) & 127);
        bytes[offset + 1] = (byte) (value & 127);
    }

    public static int decodeInt28(byte[] bytes) {
        // Only the low four bits of the first byte survive the shift by 28.
        return ((bytes[0] & Byte.MAX_VALUE) << 28) | ((bytes[1] & Byte.MAX_VALUE) << 21) | ((bytes[2] & Byte.MAX_VALUE) << 14) | ((bytes[3] & Byte.MAX_VALUE) << 7) | (bytes[4] & Byte.MAX_VALUE);
    }

    public static void encodeInt28(int value, byte[] bytes) {
        bytes[0] = (byte) ((value >> 28) & 127);
        bytes[1] = (byte) ((value >> 21) & 127);
        bytes[2] = (byte) ((value >> 14) & 127);
        bytes[3] = (byte) ((value >> 7) & 127);
        bytes[4] = (byte) (value & 127);
    }
}
