/*
 * Stands in as a controller host with no hardware behind it: starting and stopping do nothing, and
 * it exposes one always-active input and one output that discards data, each created once per
 * host.
 */
package blob.dummy;

import blob.device.MidiForwarder;
import blob.device.MidiSender;
import blob.controllers.ControllerHost;

import java.util.Collection;
import java.util.Collections;

public final class DummyDevice implements ControllerHost {
    private final DummyInput input = new DummyInput();
    private final DummyOutput output = new DummyOutput();

    @Override
    public final void startHost() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final Collection<MidiForwarder> getControllers() {
        return Collections.singletonList(this.input);
    }

    @Override
    public final Collection<MidiSender<?>> getSlots() {
        return Collections.singletonList(this.output);
    }
}
