package blob.errors;

/**
 * An invalid request; its message tells the caller what was wrong. It is unchecked, so request
 * handlers can throw it from anywhere.
 */
public final class RequestException extends RuntimeException {

    public RequestException(String msg) {
        super(msg);
    }
}
