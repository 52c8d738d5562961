package blob.errors;

/**
 * An unchecked error of a remote API request; its message tells the client what went wrong.
 */
public final class ApiException extends RuntimeException {

    public ApiException(String msg) {
        super(msg);
    }
}
