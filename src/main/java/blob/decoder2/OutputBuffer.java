/*
 * Packs decoded float samples into a byte array of interleaved 16-bit samples, keeping one write
 * position per channel. flush reports how many bytes a frame filled and moves every position back
 * to its channel's start.
 */
package blob.decoder2;

public final class OutputBuffer {
    private boolean bigEndian;
    private int channels;
    private int[] offsets;
    public byte[] buffer;
    private Float scale;

    public OutputBuffer(int channels) {
        this.channels = channels;
        bigEndian = false;
        buffer = new byte[channels * 36 * 64];
        offsets = new int[channels];
        flush();
    }

    private void writeShort(int channel, short value) {
        byte first, second;
        if (bigEndian) {
            first = (byte)(value >>> 8);
            second = (byte) value;
        } else {
            first = (byte) value;
            second = (byte)(value >>> 8);
        }
        buffer[offsets[channel]] = first;
        buffer[offsets[channel]+1] = second;
        // Channels interleave. With 2 channels, channel 1 writes bytes 2–3, then 6–7, stepping 4
        // bytes per sample.
        offsets[channel] += channels << 1;
    }

    public final void writeSamples(int channel, float[] samples) {
        if (scale != null) {
            for (int i = 0; i < 32;) writeShort(channel, clipToShort(samples[i++] * scale));
        } else {
            for (int i = 0; i < 32;) writeShort(channel, clipToShort(samples[i++]));
        }
    }

    public final int flush() {
        try {
            int index = channels - 1;
            // Counts bytes from the last channel's position. With 2 channels and 32 samples each,
            // it gives 2 + 128 − 2 = 128. The finally block resets the offsets after this value is
            // computed.
            return offsets[index] - (index << 1);
        } finally {
            for (int i = 0; i < channels; i++)
                offsets[i] = i << 1;
        }
    }

    private static short clipToShort(float value) {
        short sample;
        if (value > 32767.0f) {
            sample = (short) 32767;
        } else if (value < -32768.0f) {
            sample = (short) -32768;
        } else {
            // The cast truncates toward zero, so −1.7 becomes −1. Values beyond the 16-bit range
            // were clamped above.
            sample = (short) value;
        }
        return sample;
    }
}
