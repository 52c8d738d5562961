/*
 * Keeps an integer source index and two boolean toggles in step in both directions, using the
 * origin argument to stop updates from echoing back.
 */
package blob.mixer20;

import blob.adapter2.DataAdapter;
import blob.ek.ConverterProvider;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.ep.SignalSourceList;

/**
 * Combines two toggles into one source index: 0 when both are off,
 * 1 when the first is on and 2 when the second is on.
 */
public final class GateState extends DataAdapter<Integer> implements DataListener<Boolean> {

    private final Model<Boolean> dSnakeEnabled;
    private final Model<Boolean> usbEnabled;
    private final ConverterProvider converterProvider;

    public GateState(Model<Boolean> dSnakeEnabled, Model<Boolean> usbEnabled, SignalSourceList.SignalSourceListProvider context) {
        // Starts at 0 whatever the toggles hold, and is only recomputed once a toggle changes.
        super(0);
        this.converterProvider = context;
        this.dSnakeEnabled = dSnakeEnabled;
        this.usbEnabled = usbEnabled;
        dSnakeEnabled.addListener(this);
        usbEnabled.addListener(this);
    }

    @Override
    public final BaseScale getInfo() {
        return converterProvider.getConverter();
    }

    @Override
    public final void setValue(Integer actual, Object origin) {
        // Only values from outside are pushed into the toggles; writes tagged with this come from
        // updateState and already match them. Any value other than 1 or 2 clears both toggles.
        if (origin != this) {
            switch (actual) {
                case 1:
                    dSnakeEnabled.setValue(true, this);
                    usbEnabled.setValue(false, this);
                    break;
                case 2:
                    dSnakeEnabled.setValue(false, this);
                    usbEnabled.setValue(true, this);
                    break;
                default:
                    usbEnabled.setValue(false, this);
                    dSnakeEnabled.setValue(false, this);
                break;
            }
        }
        super.setValue(actual, origin);
    }

    /**
     * Toggle writes made by setValue carry this as origin and stop here, which breaks the loop. If
     * both toggles are on, usb wins and the index becomes 2.
     */
    private void updateState(Object object) {
        if (object == this) {
            return;
        }
        if (usbEnabled.getValue()) {
            this.setValue(2, this);
            return;
        }
        this.setValue(dSnakeEnabled.getValue() ? 1 : 0, this);
    }

    @Override
    public final void dataChanged(Boolean value, Object source) {
        this.updateState(source);
    }
}
