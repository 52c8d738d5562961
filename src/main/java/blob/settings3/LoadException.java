/*
 * An exception with a message that also records, in the public source field, the SettingsInfo it
 * came from.
 */
package blob.settings3;

import blob.errors.BaseException;
import blob.bundles.SettingsInfo;

public final class LoadException extends BaseException {
    public final SettingsInfo source;

    public LoadException(String message, SettingsInfo source) {
        super(message);
        this.source = source;
    }
}
