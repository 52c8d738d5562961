/*
 * Integer control over the compressor type that, on every change of that value, sets its stored
 * dynamics panel on the host track again. The panel field is filled in by CompPanel after
 * construction and must be set before the first change arrives.
 */
package blob.trackpanels;

import blob.effect7.IntControl;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.DynamicsSettings;
import blob.track.Track;

public final class CompSwitcher extends DataModelNode implements DataListener, IntControl {

    static final String[] labels= new String[]{"Comp"};

    Model<Integer> value;
    DynamicsSettings panel;
    private final Track host;

    public CompSwitcher(Track host) {
        this.host= host;
    }

    @Override
    public final void bind(Model<Integer> value) {
        // Stored before the interface's default bind runs, so getIntSource already returns the new
        // model during that call.
        this.value= value;

        IntControl.super.bind(value);
    }

    @Override
    public final Model<Integer> getIntSource() {
        return value;
    }

    private void notifyHost() {
        host.setDynamics(panel);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        Integer selection= (Integer) oldValue;

        // The old value is not used; whatever the selection, the same panel goes to the host.
        notifyHost();
    }

}
