package blob.connection;

/** Callback for connection state changes. */
public interface ConnectionListener {
    /** Called with connection status. */
    void onStatus(String message, boolean isError);

    /** Called with a log message. */
    void onLog(String message);
}
