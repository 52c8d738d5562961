/*
 * Callback run after each bundle import attempt, whether it succeeded or failed.
 */
package blob.bundles;

public interface BundleListener {
    void onBundleChanged(Bundle bundle);
}
