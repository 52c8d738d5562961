/*
 * Button that sends its value as a control change on a fixed controller number, using the button's
 * event type and channel.
 */
package blob.simplesurface;

import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;
import blob.lcdpanel.Button;

public final class CcControl extends Button {
    
    private final int ccNumber;

    public CcControl(ServiceContext sc, MidiDevice2 owner, String name, String caption, int port, int ccNumber) {
        super(sc, owner, name, caption, 5, port);
        this.ccNumber = ccNumber;
        this.outputMode = 1;
    }

    // Implementation

    @Override
    public final void sendValue(int value) {
        // The controller number goes in the first data byte and the value in the second.
        sendMidi(this.eventType, this.channel, ccNumber, value);
    }

}
