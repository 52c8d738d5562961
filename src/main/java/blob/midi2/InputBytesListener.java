/*
 * Receives incoming MIDI as a byte array plus the number of valid bytes.
 */
package blob.midi2;

public interface InputBytesListener {
    public void read(byte[] message, int length);
}
