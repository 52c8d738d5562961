/*
 * Counts steps against a public total and calls its listener only when the integer percentage
 * changes.
 */
package blob.progress;

import blob.sync5.SyncController;

/**
 * Progress tracker that notifies a listener whenever the whole percentage changes.
 */
public final class ProgressTracker {
    private final ProgressListener listener;
    private int count;
    public int total;
    private int lastPercent = 0;

    public ProgressTracker(SyncController.ApplyTask progressListener) {
        this.listener = progressListener;
    }

    public final void advance() {
        this.count++;
        // total must be set to a positive value first, because zero throws ArithmeticException.
        // With total 200, step 1 gives 0, which equals the start value, so nothing is reported;
        // step 2 reports 1.
        int percent = this.count * 100 / this.total;

        if (percent != this.lastPercent) {
            this.lastPercent = percent;
            this.listener.onPercent(percent);
        }
    }
}
