package blob.rhythm;

import blob.util.Supplier;

/**
 * Helper functions for searching through float arrays
 */
public final class Search {

    /**
     * Finds the index of the item in the array closest to the given value.
     *
     * @param values Values to search
     * @param matchTo Desired value to match
     * @return Index of closest value
     */
    public static int nearestIndex(float[] values, float matchTo) {
        // Assumes values are sorted ascending; the binary search compares each midpoint with its
        // right neighbour and moves toward whichever is closer.
        int low = 0;
        int high = values.length - 1;
        // An empty array returns -1 here, while the int overload throws instead.
        if (high < 0) return -1;

        while (low < high) {
            int mid = (low + high) / 2;
            float diffHigh = Math.abs(values[mid] - matchTo);
            float diffLow = Math.abs(values[mid + 1] - matchTo);

            // Ties move right, so with two equally close values the higher index wins.
            if (diffLow <= diffHigh) low = mid + 1;
            else high = mid;
        }

        return high;
    }

    /**
     * Finds the index of the item in the array closest to the given value.
     *
     * @param values Values to search
     * @param matchTo Desired value to match
     * @return Index of closest value
     */
    public static int nearestIndex(int[] values, int matchTo) {
        int low = 0;
        int high = values.length - 1;
        if (high < 0) throw new IllegalArgumentException("The array cannot be empty");

        while (low < high) {
            int mid = (low + high) / 2;
            float diffHigh = Math.abs(values[mid] - matchTo);
            float diffLow = Math.abs(values[mid + 1] - matchTo);

            if (diffLow <= diffHigh) low = mid + 1;
            else high = mid;
        }

        return high;
    }

    /**
     * Bisection solver.
     * Uses inverse function to solve arbitrary math problems and uses
     * bisection search to solve
     *
     * @param desired Desired result value
     * @param inverse Inverse function to return desired result value
     * @param lower Lower bound
     * @param upper Higher bound
     * @return Lookup result
     */
    public static float solveBisection(float desired, Supplier.Function2<Float, Float> inverse,
                                       float lower, float upper) {
        // A fixed 120 halvings bounds the work; assumes inverse increases over [lower, upper],
        // since a positive delta moves the upper bound down.
        for (int i = 0; i < 120; i++) {
            float mid = (lower + upper) * .5f;

            float delta = inverse.get(mid) - desired;
            if (Math.abs(delta) < 1e-20) return mid;

            if (delta > 0.0)
                upper = mid;
            else
                lower = mid;
        }
        // Without an exact hit, returns the midpoint of the final bracket.
        return (lower + upper) * .5f;
    }
}
