package blob.account;

/**
 * Callbacks for a dialog being opened and closed.
 */
public interface DialogListener {
    void onOpen();

    void onClose();

    /** Sends the waiting request again after a successful login. */
    void retry();

    /** Drops the waiting request when the login dialog is closed without a login. */
    void abort();
}
