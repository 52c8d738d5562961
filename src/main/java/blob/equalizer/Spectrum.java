/*
 * Stores a spectrum as mutable frequency and level points, with helpers to offset, average,
 * deep-copy and extract frequencies.
 */
package blob.equalizer;

import blob.devson.annotation.FieldInfo;

/** 
 * a set of points, each with a frequency and a level
 */
public final class Spectrum {
    @FieldInfo(label = "values")
    public Point[] points;

    public final void shiftLevels(float gain) {
        for (Point p : points) {
            // Subtracts, so a positive gain lowers every level.
            p.level -= gain;
        }
    }

    public final float averageLevel() {
        float sum = 0;
        for (Point p : points) {
            sum += p.level;
        }
        // With no points this is 0/0 and yields NaN.
        return sum / points.length;
    }

    public final Spectrum copy() {
        // Copies each Point, so edits to the copy leave the original unchanged.
        final Spectrum s = new Spectrum();
        s.points = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            s.points[i] = new Point(points[i]);
        }
        return s;
    }

    public final float[] getFrequencies() {
        final float[] frequencies = new float[points.length];
        for (int i = 0; i < frequencies.length; i++) {
            frequencies[i] = points[i].frequency;
        }
        return frequencies;
    }

    public static final class Point {
        @FieldInfo(label = "f")
        public float frequency;
        @FieldInfo(label = "g")
        public float level;

        public Point() {
        }

        /**
         * Takes the level first and the frequency second.
         */
        public Point(float gain, float freq) {
            level = gain;
            frequency = freq;
        }

        Point(Point point) {
            level = point.level;
            frequency = point.frequency;
        }
    }
}
