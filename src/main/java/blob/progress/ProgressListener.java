/*
 * Callback that receives progress as a whole percentage from ProgressTracker.
 */
package blob.progress;

public interface ProgressListener {

    void onPercent(int percent);
}
