package blob.errors;

/**
 * A checked error raised when a page layout cannot be built.
 */
public final class BuildException extends BaseException {
}
