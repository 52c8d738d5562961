/*
 * Called once for each MIDI timing clock message a parser meets.
 */
package blob.midi4;

public interface Ticker {
    void tick();
}
