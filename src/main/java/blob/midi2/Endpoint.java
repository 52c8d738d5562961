/*
 * A MIDI endpoint with properties, its entity (null for endpoints MidiManager lists as virtual)
 * and direct SysEx sending.
 */
package blob.midi2;

public interface Endpoint extends PropertyHolder {
    public Entity getEntity();
    public void sendSysEx(byte[] data);
}
