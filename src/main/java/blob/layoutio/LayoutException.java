package blob.layoutio;

/**
 * Raised when a stored screen layout cannot be read back or restored.
 */
public class LayoutException extends Exception {
}
