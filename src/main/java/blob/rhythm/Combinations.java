package blob.rhythm;

/**
 * Iterate through all combinations of values in a number of ranges
 */
public final class Combinations {
    /* Callback for combination found */
    private Callback callback;

    /* Range limits */
    private final Range[] ranges;
    private final int rangeCount;

    /* Current combination */
    private final int[] current;
    private int count;

    /**
     * Combination Callback
     */
    public interface Callback {
        /**
         * Receive the current combination
         *
         * @param combination Combination that was reached
         * @param count Which count this is
         */
        void receive(int[] combination, int count);
    }

    /**
     * Creates a new combination iterator
     *
     * @param ranges Ranges to enumerate
     */
    public Combinations(Range[] ranges) {
        // The array is kept by reference, so later changes to it alter the enumeration.
        this.ranges = ranges;
        rangeCount = ranges.length;
        current = new int[rangeCount];
    }

    /**
     * Starts computing the combinations
     */
    public final void start(Callback callback) {
        // The count restarts at zero on every start, so each run numbers its combinations from 0.
        count = 0;
        this.callback = callback;
        enumerate(0);
    }

    /**
     * Enumerates through all the combinations for this set of ranges
     *
     * @param pos Position to compute combinations for
     */
    private void enumerate(int pos) {

        // End of ranges?
        if (pos >= rangeCount) {
            // Copy current combination to a new array
            final int[] comb = new int[current.length];
            // A copy is handed out because current keeps being overwritten as the recursion
            // continues.
            System.arraycopy(current, 0, comb, 0, current.length);
            callback.receive(comb, count++);
        } else {
            // Step through current pos range
            Range range = ranges[pos];
            // Both bounds are inclusive; a range with min greater than max yields no combinations
            // at all.
            for (int i = range.min, max = range.max; i <= max; i++) {
                // Positions are filled left to right, so the last range varies fastest.
                current[pos] = i;
                // Enumerate next range
                enumerate(pos + 1);
            }
        }
    }

    /**
     * Range limits
     */
    public final static class Range {
        public final int min;
        public final int max;

        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
