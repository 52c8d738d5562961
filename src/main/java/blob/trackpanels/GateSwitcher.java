/*
 * Integer control over the gate type that picks which of two gate panels the host track uses. Both
 * panels are assigned by GatePanel after construction; each change of the bound value re-reads it
 * and installs the matching panel.
 */
package blob.trackpanels;

import blob.effect7.IntControl;
import blob.mixer34.DataModelNode;
import blob.data.Values;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.GateModule;
import blob.track.Track;

public final class GateSwitcher extends DataModelNode implements DataListener, IntControl {

    static final String[] labels= new String[]{"GATE", "DUCKING"};

    Model<Integer> value;
    GateModule gatePanel;
    GateModule duckPanel;
    private final Track host;

    public GateSwitcher(Track host) {
        this.host= host;
    }

    @Override
    public final Model<Integer> getIntSource() {
        return value;
    }

    @Override
    public final void bind(Model<Integer> value) {
        // The default bind runs before value is stored, so during that call getIntSource still
        // returns the previous model, null on the first bind.
        IntControl.super.bind(value);

        this.value= value;
    }

    private void updateTarget() {
        int mode= Values.readInt(value);
        // Mode 0 is the gate; 1, or any other value, selects ducking. Example: value 1 (DUCKING)
        // puts duckPanel on the host.
        if (mode == 0) {
            host.setGate(gatePanel);
        } else {
            host.setGate(duckPanel);
        }
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        // The decision uses the model's current value, not the values passed in.
        Integer selection= (Integer) oldValue;

        updateTarget();
    }

}
