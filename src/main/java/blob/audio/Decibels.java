package blob.audio;

import blob.ep.DecibelRanges;

/**
 * Level conversions for the dynamics curves.
 */
public final class Decibels {

    private Decibels() {
    }

    /**
     * A linear gain factor in dB: 20 × log10(factor), so 1 gives 0 dB and 2 about +6 dB; zero or
     * less gives -400 (same as DecibelRanges.toDecibels).
     */
    public static float fromLinear(float factor) {
        return DecibelRanges.toDecibels(factor);
    }
}
