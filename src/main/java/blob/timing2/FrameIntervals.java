/*
 * Rounded frame lengths: 1e9/60 gives 16666667, and 1e9/30 gives 33333333.
 */
package blob.timing2;

/** Frame durations in nanoseconds. */
public final class FrameIntervals {
    public static final long interval60Fps = Math.round(1.0E9 / 60.0);
    public static final long interval30Fps = Math.round(1.0E9 / 30.0);
}
