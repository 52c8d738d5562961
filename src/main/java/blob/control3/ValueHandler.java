package blob.control3;

/**
 * Interface for handling control value dispatching
 */
public interface ValueHandler {

    /**
     * Handles the specified value for a control
     * 
     * @param control
     *            the control
     * @param value
     *            the value
     */
    void handle(Control control, int value);
}
