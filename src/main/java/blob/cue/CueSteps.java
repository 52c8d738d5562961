package blob.cue;

/**
 * The step of a cue number (the two decimals after its point, as 12.05 has step 5) in its stored
 * form.
 */
public final class CueSteps {

    /** The largest step: the two decimals run 0 to 99. */
    public static final int MAX_STEP = 99;

    private CueSteps() {
    }

    /** The step a stored code gives: the code itself, kept within 0 and 99. */
    public static int fromCode(int code) {
        return Math.max(0, Math.min(MAX_STEP, code));
    }
}
