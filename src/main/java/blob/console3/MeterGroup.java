/*
 * Meter sources read from console payloads: pickLevel chooses between a level and a peak,
 * PeakMeter turns 16-bit readings into decibels, and ScaledMeter reads the same stream as
 * fixed-point values.
 */
package blob.console3;

public interface MeterGroup extends blob.framing.FrameListener, blob.mixer32.ChannelListener
{
    static float pickLevel(final float level, final float peak)
    {
        // The peak wins only above 15: pickLevel(4, 20) gives 20, pickLevel(4, 12) gives 4.
        if (peak > 15.0f) {
            return peak;
        }
        return level;
    }

    final class PeakMeter implements blob.automation.ValueSource
    {
        public final blob.showfile.ByteStream buffer;

        public PeakMeter()
        {
            buffer = new blob.showfile.ByteStream(0);
        }

        /** Reads the next raw float from the fed payload. */
        public final float readFloat()
        {
            return buffer.readFloat();
        }

        public final void feed(final blob.message2.Message message)
        {
            buffer.append(message.payload);
        }

        @Override
        public final float getValue()
        {
            final int val = buffer.readShort();
            return ConsoleSyncHandler.toDecibels(val);
        }
    }

    final class ScaledMeter implements blob.automation.ValueSource
    {
        final blob.showfile.ByteStream ballistics;

        /**
         * Takes the peak meter's stream object itself, so feeds and reads through either meter go
         * to the same stream.
         */
        public ScaledMeter(final PeakMeter peak)
        {
            ballistics = peak.buffer;
        }

        public final void feed(final blob.message2.Message message)
        {
            ballistics.append(message.payload);
        }

        @Override
        public final float getValue()
        {
            final int val = ballistics.readShort();
            // Fixed point with 8 fractional bits: a raw 640 reads as 2.5.
            return val / 256.0f;
        }
    }
}
