/*
 * Forwards layer management to a host and exposes a height option model that drops back to 0
 * whenever the host's active index changes.
 */
package blob.control3;

import blob.adapter2.DataAdapter;
import blob.layers.LayerHost;
import blob.layers.ForwardingLayerManager;
import blob.model3.DataListener;
import blob.model3.Model;

public final class ResetTrigger extends ForwardingLayerManager implements DataListener {

    /**
     * Starts at 0; this class itself only ever writes 0, while other writers reach it through
     * getHeightOption.
     */
    private final Model<Integer> value = DataAdapter.of(0);
    
    public ResetTrigger(final LayerHost host) {
        super(host);
        // Registering here ties the reset to active-index changes from construction onward.
        host.getActiveIndex().addListener(this);
    }

    // Model

    @Override
    public final Model<Integer> getHeightOption() { return this.value; }

    // Reset

    private void resetValue() { if(this.value.getValue() != 0) this.value.setValue(0, this); }

    // Implementation

    @Override
    public final void dataChanged(Object sender, Object data) { resetValue(); }

}
