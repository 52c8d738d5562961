/*
 * Callback for restore progress; ValueRestorer calls it whenever its computed percentage changes.
 */
package blob.scene3;

public interface ProgressListener {
   void onProgress(int percent);
}
