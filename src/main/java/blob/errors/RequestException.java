package blob.errors;

/**
 * An invalid request; its message tells the caller what was wrong (answered 400, as a bad request).
 * It is unchecked, so request handlers can throw it from anywhere.
 */
public final class RequestException extends blob.server2.BadRequestException {

    public RequestException(String msg) {
        super(msg);
    }
}
