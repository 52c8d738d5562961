package blob.errors;

/**
 * A checked error raised when a routing cannot be planned or applied.
 */
public final class RoutingException extends BaseException {

    public RoutingException() {
        super();
    }

    public RoutingException(String msg) {
        super(msg);
    }
}
