package blob.message;

import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.midi4.Ticker;

/**
 * A message that a control surface shows, such as a display text: subclasses set {@link #dirty}
 * when it changes, and each tick sends it again to the device's port.
 */
public abstract class MessageParam implements Ticker {
    protected final MidiDevice2 device;
    /** Set when the message changed since it was last sent. */
    protected boolean dirty = true;

    public MessageParam(MidiDevice2 device) {
        this.device = device;
    }

    @Override
    public void tick() {
        if (!dirty) {
            return;
        }
        dirty = false;
        send(device.port);
    }

    /** Writes the message to the sender. */
    public abstract void send(MidiSender<?> sender);
}
