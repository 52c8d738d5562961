/*
 * Receives the manifest of a finished screenshot task.
 */
package blob.screenshot;

@FunctionalInterface
public interface SuccessCallback {
    void onSuccess(ScreenshotManifest manifest);
}
