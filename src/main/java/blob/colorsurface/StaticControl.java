/*
 * Pan encoder whose updateValue does nothing, so bound value changes never produce output through
 * this control's own update path.
 */
package blob.colorsurface;

import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;
import blob.lcdpanel.PanEncoder;

public final class StaticControl extends PanEncoder {

    // Constructor

    public StaticControl(ServiceContext sc, MidiDevice2 owner, int channel, String tag, String name) {
        super(sc, owner, channel, tag, name);
    }

    // Implementation

    @Override
    public final void updateValue() { /* disabled */ }

}
