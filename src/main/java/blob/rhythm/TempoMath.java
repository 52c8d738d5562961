package blob.rhythm;

public final class TempoMath {
    /**
     * Gets time in milliseconds of a note fraction at specified BPM
     *
     * @param bpm    Beats per minute of music
     * @param inFraction  Number representing the note as a fraction. For example:
     *                   1 = 1/1 note (one whole note)
     *                   2 = 1/2 note (two fraction notes)
     *                   4 = 1/4 note (four quarter notes)
     *                   8 = 1/8 note (eight eighth notes)
     *                   16 = 1/16 note (sixteen sixteenth notes)
     * @return Time in MS of note at specified BPM
     */
    public static float noteDurationMs(float bpm, float inFraction) {
        // Example at 120 BPM: one beat is 500 ms, so a quarter note (4) is 500 ms and a whole note
        // (1) is 2000 ms.
        float oneBeat = 60000f / bpm;
        return oneBeat * 4f / inFraction;
    }

    /**
     * Converts a clock rate to BPM
     *
     * @param clockRate Rate in milliseconds of clock
     * @return Beats per minute of the clock rate
     */
    public static float clockRateToBpm(float clockRate) {
        // Assumes 24 clock ticks per beat; a 20.833 ms tick gives 1000/20.833/24*60, about 120
        // BPM.
        return (1000f / clockRate / 24f) * 60f;
    }
}
