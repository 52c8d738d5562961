/*
 * Receives integer driver notifications; MidiManager reads the value as an object type.
 */
package blob.midi2;

public interface CallbackListener {
    public void notifyCallback(int id);
}
