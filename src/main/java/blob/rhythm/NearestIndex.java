package blob.rhythm;

/**
 * Helper methods for searching through arrays
 */
public final class NearestIndex {

    /**
     * Finds the index of the item in the array closest to the given value.
     *
     * @param values Values to search
     * @param matchTo Desired value to match
     * @return Index of closest value
     */
    public static int nearestIndex(float[] values, float matchTo) {
        // Linear scan, so the input need not be sorted; on ties the first index is kept.
        float closest = Float.MAX_VALUE;
        int index = 0;

        for (int i = 0; i < values.length; i++) {
            // Distance to value
            float diff = Math.abs(values[i] - matchTo);

            // Closest value?
            if (diff < closest) {
                closest = diff;
                index = i;
            }
        }

        // An empty array returns 0 even though no index exists.
        return index;
    }
}
