package blob.options;

/**
 * How the signal pickers treat the source lists they are given for a track: the track's options
 * (every track has them; the pickers read them when they bind a source query).
 */
public abstract class SignalOptions {
    /** The picker flags of this track. */
    public final Flags flags = new Flags();

    /** Flags for a signal picker. */
    public static final class Flags {
        /**
         * Whether the picker keeps its own copy of the source list, so later edits of the list by
         * its owner do not reach it; off by default.
         */
        public boolean copyList;
    }
}
