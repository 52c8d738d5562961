/*
 * A settings-specific exception type with no fields or message of its own.
 */
package blob.settings3;

import blob.errors.BaseException;

public final class SettingsException extends BaseException {
}
