/*
 * Receives incoming MIDI as an int array plus the number of valid words.
 */
package blob.midi2;

public interface InputIntsListener {
    public void read(int[] message, int length);
}
