/*
 * Boolean model that forwards values unchanged to one of several Boolean models and can switch
 * which one it forwards to; after a switch it re-attaches and notifies only if it was visible when
 * the switch began.
 */
package blob.params7;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class SwitchSelector extends DelegatingModel<Boolean, Boolean> {
    private final Model<Boolean>[] params;

    public SwitchSelector(Model<Boolean>[] params) {
        // An empty array fails here on params[0].
        super(params[0]);
        this.params = params;
    }

    /**
     * Visibility is read before detachSource, and out-of-range indices fall back to 0, so
     * select(5) with three models picks the first.
     */
    public final void select(int index) {
        boolean visible = isVisible() > 0;
        detachSource();
        if (index < 0 || index >= params.length) {
            index = 0;
        }
        source = params[index];
        if (visible) {
            attachSource();
            notifyChanged((Object) this);
        }
    }

    @Override
    public final Boolean fromSource(Boolean input) {
        return input;
    }

    @Override
    public final Boolean toSource(Boolean output) {
        return output;
    }

}
