/*
 * Builds 14-bit parameter numbers and values from control changes. Controllers 101 and 100 select
 * an RPN, 99 and 98 an NRPN, and 6 and 38 carry data entry; only controller 38 reports to the
 * sink, and one set of fields serves all channels.
 */
package blob.midi4;

import blob.midi.MidiReceiver;

// Tracks RPN/NRPN parameter numbers and data entry across control changes.
public final class RpnHandler {
    private int paramType = 0;
    private int paramNumber = 0;
    private int paramValue = 0;
    private final MidiReceiver sink;

    public RpnHandler(MidiReceiver midiReceiver) {
        this.sink = midiReceiver;
    }

    public final void handleControlChange(int channel, int controller, int value) {
        if (controller == 6) {
            // Controller 6 sets the upper seven bits of the value and keeps the lower ones.
            this.paramValue = ((value & 127) << 7) | (this.paramValue & 127);
        } else if (controller != 101) {
            if (controller == 100) {
                // 16256 is 0x3F80, which keeps the upper seven bits.
                this.paramNumber = (this.paramNumber & 16256) | (value & 127);
                this.paramType = 1;
            } else if (controller != 99) {
                if (controller == 98) {
                    this.paramNumber = (this.paramNumber & 16256) | (value & 127);
                    this.paramType = 2;
                } else if (controller == 38) {
                    this.paramValue = (this.paramValue & 16256) | (value & 127);
                    // For example, 101=0, 100=0, 6=2, 38=0 gives onRpn(channel, 0, 256). Before
                    // any parameter is selected the type is 0, so nothing is reported.
                    int type = this.paramType;
                    if (type == 1) {
                        this.sink.onRpn(channel, this.paramNumber, this.paramValue);
                    } else if (type == 2) {
                        this.sink.onNrpn(channel, this.paramNumber, this.paramValue);
                    }
                }
            } else {
                this.paramNumber = (this.paramNumber & 127) | ((value & 127) << 7);
                this.paramType = 2;
            }
        } else {
            this.paramNumber = (this.paramNumber & 127) | ((value & 127) << 7);
            this.paramType = 1;
        }
    }
}
