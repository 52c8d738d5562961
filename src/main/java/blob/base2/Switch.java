package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
 * The switch of a send group: whether the group's output is switched in (the strip's assign to
 * its main output), the source's value passed through unchanged.
 */
public final class Switch extends DelegatingModel<Boolean, Boolean> {
    public Switch(Model<Boolean> source) {
        super(source);
    }

    @Override
    public final Boolean fromSource(Boolean value) {
        return value;
    }

    @Override
    public final Boolean toSource(Boolean value) {
        return value;
    }
}
