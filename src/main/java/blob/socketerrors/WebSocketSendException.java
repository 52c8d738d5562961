package blob.socketerrors;

/**
 * Thrown when a frame cannot be sent because the web socket is not open.
 */
public final class WebSocketSendException extends RuntimeException {
    public WebSocketSendException(String message) {
        super(message);
    }
}
