/*
 * Creates a named MidiDriver that reports events to the given CallbackListener, or throws
 * DriverException.
 */
package blob.midi2;

public interface DriverFactory {
    public MidiDriver create(String name, CallbackListener listener) throws DriverException;
}
