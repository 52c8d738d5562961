/*
 * Maps a float position to a colour from stops that must be sorted by ascending position, because
 * the scan stops at the first stop at or beyond the position.
 */
package blob.color;

public final class ColorGradient {
    public final Stop[] stops;

    public ColorGradient(final Stop[] stops) {
        this.stops = stops;
    }

    /**
     * At or before the first stop the stop's own Color2 object is returned, not a copy, so
     * changing the result changes the stop.
     */
    public final Color2 colorAt(final float position) {
        Stop prevStop = null;
        int stopIndex = 0;
        while (stopIndex < stops.length) {
            final var currStop = stops[stopIndex];
            if (currStop.position < position) {
                prevStop = currStop;
            } else {
                if (prevStop == null) {
                    return currStop.color;
                } else {
                    // Here prev.position < position <= curr.position, so the divisor is positive;
                    // with stops at 0 and 1 and red 0 to 200, position 0.25 gives red 50.
                    final var p = (position - prevStop.position) / (currStop.position - prevStop.position);
                    return interpolate(prevStop.color, currStop.color, p);
                }
            }
            ++stopIndex;
        }
        // A position past the last stop takes the last stop's color; with no stops the result is
        // transparent black.
        return prevStop == null ? Color2.ofInt(0) : prevStop.color;
    }

    private static Color2 interpolate(final Color2 start, final Color2 end, final float position) {
        final var dRed = start.red() + position * (end.red() - start.red());
        final var dGreen = start.green() + position * (end.green() - start.green());
        final var dBlue = start.blue() + position * (end.blue() - start.blue());
        // Alpha comes from the start stop only, and each channel is truncated by the int cast.
        return Color2.ofArgb(start.packed >>> 24, (int) dRed, (int) dGreen, (int) dBlue);
    }

    public static final class Stop {
        public final Color2 color;
        public final float position;

        public Stop(final Color2 color, final float position) {
            this.color = color;
            this.position = position;
        }
    }
}
