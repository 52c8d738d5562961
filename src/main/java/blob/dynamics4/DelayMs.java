/*
 * Maps a delay stored as a whole number of samples to a position fraction and shows it in
 * milliseconds. Stored values pass to the base scale unchanged, while the position and raw
 * overrides convert between milliseconds and samples using a per-millisecond sample count fixed at
 * construction.
 */
package blob.dynamics4;

import blob.ek.NumericScale;
import blob.format.Formats;

public class DelayMs extends NumericScale {
    private final int samplesPerMs; // samples per millisecond at the given sample rate

    public DelayMs(final int maxValue) {
        this(maxValue, 96000);
    }

    public DelayMs(final int maxValue, final int sampleRate) {
        super(0f, maxValue, 1, " ms", 0);

        // Integer division: 96000 gives 96, and 44100 would give 44.
        samplesPerMs = sampleRate / 1000;
        unit = "Delay";
    }

    @Override
    public final float valueToFraction(float value) {
        return super.valueToPosition(value);
    }

    @Override
    public final float fractionToValue(float value) {
        return super.fractionToRaw(value);
    }

    // Positions are kept in samples, values are shown in milliseconds.
    @Override
    public final float valueToPosition(float value) {
        return super.valueToPosition(Math.round(value * samplesPerMs));
    }

    @Override
    public final float fractionToRaw(final float value) {
        return super.fractionToRaw(value) / samplesPerMs;
    }

    @Override
    public final String formatNumber(float value) {
        return Formats.formatDecimal(fractionToRaw(value), 2, false);
    }
}
