/*
 * Output sender that reports itself active at all times yet sends nothing, since both its byte and
 * short-message methods have empty bodies.
 */
package blob.dummy;

import blob.device.MidiSender;
import blob.payload.Payload;

public final class DummyOutput extends MidiSender<Payload> {
    public DummyOutput() {
        this.serialNumber = "dummy-out";
        this.name = "None";
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void sendBytes(byte[] data) {
    }

    @Override
    public final void sendShortMessage(int first, int second, int third, int fourth, int fifth) {
    }
}
