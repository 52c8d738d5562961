/*
 * Accepts packets, listeners and note events and does nothing with any of them, so a connection
 * can hold a sink before a working one is assigned.
 */
package blob.wingmeter;

import blob.util.Action;

public final class NoOpRouteController implements PacketSink {
    @Override
    public final void write(byte[] data) {

    }

    @Override
    public final void addListener(Action callback) {

    }

    @Override
    public final void removeListener(Action callback) {

    }

    @Override
    public final void onNoteOn(int mask, int... args) {

    }

    @Override
    public final void onNoteOff(int mask, int... args) {

    }
}
