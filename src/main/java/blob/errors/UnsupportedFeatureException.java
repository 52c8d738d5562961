/*
 * Checked error whose message always says the feature is not supported.
 */
package blob.errors;

public final class UnsupportedFeatureException extends BaseException {
    public UnsupportedFeatureException() {
        super("Feature not supported");
    }
}
