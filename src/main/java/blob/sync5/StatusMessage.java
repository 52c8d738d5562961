package blob.sync5;

/**
 * message for action status - title & content
 */
public final class StatusMessage {
    /**
     * Both fields may hold a null message when the source exception had none.
     */
    public final String title, message;

    public StatusMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
