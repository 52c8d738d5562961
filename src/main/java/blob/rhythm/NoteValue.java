package blob.rhythm;

/**
 * Representing different note values/subdivisions and their multiplied
 * fraction values
 */
public enum NoteValue {
    R_1_16T (16, 1.5f),
    R_1_16 (16, 1f),

    R_1_8T (8, 1.5f),
    /**
     * Dotted values use 2/3, so division * dotFactor shrinks and the duration grows by 1.5x;
     * triplets use 1.5 to shorten it.
     */
    R_1_16D (16, 2f/3f),
    R_1_8 (8, 1f),

    R_1_4T (4, 1.5f),
    R_1_8D (8, 2f/3f),
    R_1_4 (4, 1f),

    R_1_2T (2, 1.5f),
    R_1_4D (4, 2f/3f),
    R_1_2 (2, 1f),

    R_1T (1, 1.5f),
    R_1_2D (2, 2f/3f),
    R_1 (1, 1f),

    R_1D (1, 2f/3f),;

    private final int division;
    private final float dotFactor;

    NoteValue(int division, float dotFactor) {
        this.division = division;
        this.dotFactor = dotFactor;
    }

    /**
     * Note duration in milliseconds at given BPM
     *
     * @param bpm BPM
     * @return Duration in milliseconds
     */
    public final float durationMs(float bpm) {
        // Example at 120 BPM: R_1_4D is 4 * 2/3 = 2.667, so 2000 * 4 / ... gives 750 ms.
        return TempoMath.noteDurationMs(bpm, division * dotFactor);
    }

    /**
     * Label of note value
     *
     * @return Label for note value
     */
    public final String label() {
        String v = "1/" + division;
        // Exact float comparison works because the factors are the same constant expressions used
        // in the constants.
        if (dotFactor == 1.5f) v += "T";
        else if (dotFactor == (2f/3f)) v += ".";
        return v;
    }
}
