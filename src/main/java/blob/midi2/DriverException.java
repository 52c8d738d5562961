/*
 * Checked exception a DriverFactory throws when it cannot create a driver, carrying only a
 * message.
 */
package blob.midi2;

public final class DriverException extends Exception {
    
    public DriverException(String message) {
        super(message);
    }
}
