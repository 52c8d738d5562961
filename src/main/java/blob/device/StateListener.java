/*
 * Callbacks that MidiDevice2 fires, under its listener lock, on connection changes.
 */
package blob.device;

public interface StateListener {
    public void onStateChanged();
    public void onDriverChanged();
    public void onAttach();
    public void onDetach();
    public void onDriverDisconnected();
}
