package blob.rhythm;

public final class ZeroCrossing {
    float last;

    /**
     * Finds the first zero crossing in the array
     */
    public final int firstCrossing(float[] vals, float threshold) {
        // Fails on an empty array; last carries the previous sample between crossing checks.
        last = vals[0];

        for (int i = 1; i < vals.length; i++) {
            final float f = vals[i];
            if (isCrossing(f, threshold)) return i;
            last = f;
        }
        // No crossing found returns 0, which the caller cannot tell apart from index 0.
        return 0;
    }

    /**
     * Finds the last zero crossing in the array
     */
    public final int lastCrossing(float[] vals, float threshold) {
        last = vals[vals.length - 1];

        for (int i = vals.length - 2; i >= 0; i--) {
            final float f = vals[i];
            if (isCrossing(f, threshold)) return i;
            last = f;
        }
        return 0;
    }

    /**
     * Checks for a zero crossing for the given value
     */
    private boolean isCrossing(float f, float threshold) {
        // Exceeds threshold?
        if (Math.abs(f - threshold) >= 2f) return false;

        // Check for a cross
        if (threshold > 0F) {
            // With a positive threshold only falling values count; otherwise only rising ones
            // count.
            if (last - f > 0F) return true;
        }
        else if (last - f < 0F) {
            return true;
        }
        return false;
    }
}
