package blob.account;

/**
 * Callbacks for the outcome of a login dialog: retry the waiting request after a successful
 * login, abort it when the dialog is closed without one.
 */
public interface DialogListener {
    void retry();

    void abort();
}
