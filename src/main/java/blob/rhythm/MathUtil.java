package blob.rhythm;

import blob.geom.Vector2;

public final class MathUtil {

    public static float clamp01(float i) {
        return Math.min(1f, Math.max(0, i));
    }

    /**
     * Checks for approximate equality between two float values
     * Note: this is NOT a robust solution for many float calculations
     * but this will work for our purposes for now.
     *
     * @param a Value 1
     * @param b Value 2
     * @return True if these values are approximately equal
     */
    public static boolean approxEqual(float a, float b) {
        if (Math.abs(a - b) < .001f) return true;
        return false;
    }

    /**
     * Converts number of octaves into a "Space Factor" constant indicating
     * the bandwidth for that number of octaves
     *
     * @param octaves Number of octaves
     * @return Space factor constant
     */
    public static double octaveBandwidthFactor(double octaves) {
        // Example: one octave gives sqrt(2) / (2 - 1), about 1.414.
        return (Math.pow(2,octaves/2) / (Math.pow(2,octaves)-1)  );
    }


    /**
     * Find the octave bandwidth value from a frequency cut/band ratio value
     *
     * @param ratio Low Cut/high cut frequency ratio (lowCut / highCut)
     * @return Octave bandwidth for the filter (bandwidth in octaves)
     */
    public static double octavesFromRatio(double ratio) {
        double z = (ratio*2*ratio + 1)/(ratio*2*ratio);
        double N = Math.log(z + Math.sqrt(z*2*z*2/4 - 1)) / Math.log(2);
        return N;
    }

    /**
     * Converts a gate pressure decay dB value to a frequency scaling factor
     * for decreasing the lower band cut frequency as pressure drops. The returned
     * ratio is used to scale the frequency to be cut relative to how far the audio
     * signal has decayed.
     *
     * @param pressureDecay Gate pressure decay in dB (typically 0 through -80)
     * @param gateScale Scale to bias the pressure decay
     * @return Frequency ratio factor multiplier
     */
    public static double pressureDecayRatio(double pressureDecay, double gateScale) {
        // Get proportional difference between a frequency scale
        // and a level difference in dB, using a common exponential decay curve
        // and relate the dB difference to the pressure decay value
        return 1.0 / gateScale * 0.3833 * Math.pow(10, Math.abs(pressureDecay) / 80);
    }

    /**
     * Averages the given values
     *
     * @param values Values to average
     * @return Average value of all values in array
     */
    public static float average(float[] values) {
        float total = 0;
        for (float value : values) total += value;
        // An empty array divides 0 by 0 and returns NaN.
        return total / values.length;
    }

    /**
     * Rounds a float value to a given nearest multiple
     * @param val Value to round
     * @param nearest Nearest multiple to snap value to
     *
     * @return Nearest multiple
     */
    public static float roundToStep(float val, float nearest) {
        // Example: roundToStep(7.4, 2) gives round(3.7) * 2 = 8.
        return Math.round(val / nearest) * nearest;
    }

    public static float roundTo4Places(float val) {
        final double exp = Math.pow(10, 4);
        // Example: 1.23456 becomes 1.2346; the float cast can still show trailing digits.
        return (float) (Math.round(val * exp) / exp);
    }

    /**
     * Intersects two line segments in 2D space.
     *
     * @param x1 X1 of segment 1
     * @param y1 Y1 of segment 1
     * @param x2 X2 of segment 1
     * @param y2 Y2 of segment 1
     * @param x3 X1 of segment 2
     * @param y3 Y1 of segment 2
     * @param x4 X2 of segment 2
     * @param y4 Y2 of segment 2
     * @param result Resulting point
     * @return Result point, or null if no intersection
     */
    public static Vector2 intersectSegments(float x1, float y1,
                                       float x2, float y2,
                                       float x3, float y3,
                                       float x4, float y4,
                                       Vector2 result) {

        float x;
        float y;
        float denom;
        float ua;
        float ub;

        // Zero when the segments are parallel; the divisions then give infinity or NaN and the
        // range check below returns null.
        denom = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        ua = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / denom;
        ub = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / denom;

        // Both parameters in [0, 1] means the crossing lies within both segments, not only on
        // their extended lines.
        if (!(ua >= 0 && ua <= 1 && ub >= 0 && ub <= 1)) {
            return null;
        }

        x = x1 + ua * (x2 - x1);
        y = y1 + ua * (y2 - y1);

        // The result is written before the line checks, so it may be altered even when null is
        // returned.
        result.x = x;
        result.y = y;

        if (!isOnLine(result.x, result.y, x1, y1, x2, y2)) return null;
        if (!isOnLine(result.x, result.y, x3, y3, x4, y4)) return null;

        return result;
    }

    /**
     * Check if a point lies on a line segment
     *
     * @param pX Point x
     * @param pY Point y
     * @param x1 Segment 1 x1
     * @param y1 Segment 1 y1
     * @param x2 Segment 2 x2
     * @param y2 Segment 2 y2
     * @return True if point is on the line, false otherwise
     */
    private static boolean isOnLine(float pX, float pY, float x1, float y1, float x2, float y2) {
        // Verticle line
        if (Math.abs(x1 - x2) < .001f) return true;

        // Get slope intercept, Y = MX + B
        float M = (y2 - y1) / (x2 - x1);
        // Slope-intercept form; vertical segments are returned early above so this does not divide
        // by zero.
        float B = y1 - (M * x1);

        // Check if point satisfies equation
        if (Math.abs(pY - (M * pX + B)) < 0.001f) return true;
        return false;
    }

    /**
     * Check if two rectangles overlap with each other
     */
    public static boolean rectanglesOverlap(float x1, float y1, float width1, float height1,
                                            float x2, float y2, float width2, float height2) {
        // Edges are inclusive, so rectangles that only touch count as overlapping.
        if (x1 <= x2 + width2 && x2 <= x1 + width1
                && y1 <= y2 + height2 && y2 <= y1 + height1) return true;

        return false;
    }

    /**
     * Gets the distance between octaves between two frequency components.
     * Distance is expressed in how many octaves apart they are
     *
     * @param a Frequency component 1
     * @param b Frequency component 2
     * @return Octave distance between two components
     */
    public static double octaveDistance(float a, float b) {
        // Example: 440 and 880 are 1 octave apart; argument order does not matter.
        return Math.log(Math.max(a, b) / Math.min(a,b)) / Math.log(2);
    }
}
