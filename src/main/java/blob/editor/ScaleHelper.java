package blob.editor;

import blob.rhythm.MathUtil;

/**
 * Turns a preamp gain in dB into a position on the gain slider (0 at the bottom, 1 at the top), for
 * marks such as the Re-Gain range that are given in dB rather than as slider values.
 */
final class ScaleHelper {
    /** Lowest preamp gain the slider shows, in dB. */
    static final float MIN_DB = 12f;
    /** Highest preamp gain the slider shows, in dB. */
    static final float MAX_DB = 66f;

    private ScaleHelper() {
    }

    /**
     * Position of a gain in dB on the slider, clamped to 0..1: 12 dB gives 0, 39 dB gives 0.5 and
     * 66 dB gives 1.
     */
    static float scale(float db) {
        return MathUtil.clamp01((db - MIN_DB) / (MAX_DB - MIN_DB));
    }
}
