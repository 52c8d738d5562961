package blob.layoutio;

/**
 * Raised when a stored screen layout cannot be read back or restored.
 */
public class LayoutException extends Exception {

    public LayoutException(String message) {
        super(message);
    }

    public LayoutException(Throwable cause) {
        super(cause);
    }
}
