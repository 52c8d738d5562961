/*
 * Input forwarder that reports itself active at all times, with fixed identifying strings.
 */
package blob.dummy;

import blob.device.MidiForwarder;

public final class DummyInput extends MidiForwarder {
    public DummyInput() {
        this.serialNumber = "dummy-in";
        this.name = "None";
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
