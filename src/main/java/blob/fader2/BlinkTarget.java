/*
 * Receives on/off blink pulses from a BlinkTimer's background thread.
 */
package blob.fader2;

public interface BlinkTarget {
    void setBlink(boolean on);
}
