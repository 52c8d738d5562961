package blob.settings3;

import blob.errors.BaseException;
import blob.bundles.Bundle;

/**
 * Keeps the bundle that failed to load.
 */
public final class LoadException extends BaseException {
    public final Bundle source;

    public LoadException(String message, Bundle source) {
        super(message);
        this.source = source;
    }
}
