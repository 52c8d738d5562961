/*
 * Moves MIDI data into and out of 32-bit packet words.
 */
package blob.midi4;

import blob.util.IntCursor;

public final class MidiPacker {
    public static int packShortMessage(int status, int data1, int data2) {
        // Type 2 goes in the top nibble, then status, data1 and data2: status 144, note 60 and
        // velocity 100 pack to 0x20903C64.
        return 0x20000000 | ((status & 255) << 16) | ((data1 & 255) << 8) | (data2 & 255);
    }

    // The first word holds payload only in its low two bytes; following words use all four.
    public static byte[] readBytes(IntCursor intCursor, int count) {
        byte[] bytes = new byte[count];
        int pos = 0;
        int shift = 8;
        while (intCursor.hasNext()) {
            int word = intCursor.next();
            for (; shift >= 0; shift -= 8) {
                int nextPos = pos + 1;
                if (pos < count) {
                    bytes[pos] = (byte) (word >> shift);
                }
                // Returns as soon as count bytes are filled, leaving the cursor just past the last
                // word read. Count 0 still consumes one word, and any bytes left when the cursor
                // runs out stay zero.
                if (nextPos >= count) {
                    return bytes;
                }
                pos = nextPos;
            }
            shift = 24;
        }
        return bytes;
    }
}
