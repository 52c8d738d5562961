package blob.account;

/**
 * Callbacks for a dialog being opened and closed.
 */
public interface DialogListener {
    void onOpen();

    void onClose();
}
