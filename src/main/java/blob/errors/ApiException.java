package blob.errors;

/**
 * An error of a remote API request that the client caused; its message tells the client what went
 * wrong (answered 400, as a bad request).
 */
public final class ApiException extends blob.server2.BadRequestException {

    public ApiException(String msg) {
        super(msg);
    }
}
