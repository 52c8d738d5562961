package blob.connection;

import blob.midi4.Ticker;

/**
 * A MIDI device or surface protocol that gets the MIDI clock ticks and reports whether it is on.
 */
public interface ConnectionOwner extends Ticker {
    boolean isEnabled();
}
