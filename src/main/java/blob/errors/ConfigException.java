/*
 * Checked configuration error with only the default constructor and no stack trace.
 */
package blob.errors;

public final class ConfigException extends BaseException {
}
