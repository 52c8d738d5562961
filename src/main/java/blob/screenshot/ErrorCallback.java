/*
 * Receives the throwable that a screenshot task reports on failure.
 */
package blob.screenshot;

@FunctionalInterface
public interface ErrorCallback {
    void onError(Throwable error);
}
