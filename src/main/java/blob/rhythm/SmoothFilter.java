package blob.rhythm;

/**
 * Simple smoothing filter, essentially a running average
 */
public final class SmoothFilter {
    public float smoothed;
    private float at, av;

    public SmoothFilter() {
        setWindow(1);
        // The initial value weights early outputs; with the default window of 1 the first update
        // replaces it fully.
        smoothed = -30f;
    }

    /**
     * Set the filter window (number of values)
     *
     * @param window Window size
     */
    public final void setWindow(int window) {
        // Exponential average: the new sample gets weight 1/window. Example: window 4 keeps 0.75
        // of the old value. A window of 0 makes av infinite.
        av = 1f / (float) window;
        at = 1f - av;
    }

    /**
     * Update is called to add another value in to the filter
     *
     * @param value Value to add to the filter
     * @return The new smoothed value
     */
    public final float update(float value) {
        smoothed = at * smoothed + av * value;
        return smoothed;
    }
}
