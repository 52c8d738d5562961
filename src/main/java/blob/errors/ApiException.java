package blob.errors;

/**
 * A checked error of a remote API request; its message tells the client what went wrong.
 */
public final class ApiException extends BaseException {

    public ApiException(String msg) {
        super(msg);
    }
}
