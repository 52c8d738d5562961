/*
 * Text control that writes its text into line `slot` of a shared DisplayText.
 */
package blob.lcdpanel;

import blob.control3.TextControl;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;

final public class DisplayLabel extends TextControl {
    public DisplayLabel(ServiceContext context, MidiDevice2 device, String uid, int cc, String id, DisplayText display) {
        super(context, device, uid, cc, id);
        this.display=display;
    }

    @Override
    public void showText(String value) {
        display.setLine(value,slot);
    }

    @Override
    public void onAttach() {
        // Clearing first marks the line as unsent, so the next showText always transmits even if
        // the text matches the last one shown.
        display.clearLine(slot);
        super.onAttach();
    }

    private final DisplayText display;
}
