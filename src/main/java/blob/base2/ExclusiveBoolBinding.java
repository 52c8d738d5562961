/*
 * Presents a Boolean model that reads true only when its own source is true and none of the other
 * models are, and that clears the others before switching itself on.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import java.util.List;

public final class ExclusiveBoolBinding extends DelegatingModel {
    private final List<Model<Boolean>> others;

    public ExclusiveBoolBinding(Model<Boolean> source, List<Model<Boolean>> list) {
        super(source);
        this.others = list;
    }

    private Boolean computeExclusive() {
        boolean state;
        // With the source true and any other model true the result is false; a false source gives
        // false without checking the others.
        if (state = ((Boolean) this.source.getValue()).booleanValue()) {
            for (Model<Boolean> other : this.others) {
                if (other.getValue().booleanValue()) {
                    return false;
                }
            }
        }
        return state;
    }

    private void setExclusive(Boolean active, Object initiator) {
        if (active.booleanValue()) {
            // The others are cleared before the source is set; writing false leaves them
            // unchanged.
            for (Model<Boolean> other : this.others) {
                other.setValue(false, initiator);
            }
        }
        super.setValue(active, initiator);
    }

    @Override
    public final Object fromSource(Object value) {
        return (Boolean) value;
    }

    @Override
    public final Object toSource(Object value) {
        return (Boolean) value;
    }

    @Override
    public final Object getValue() {
        return computeExclusive();
    }

    @Override
    public final void setValue(Object active, Object initiator) {
        setExclusive((Boolean) active, initiator);
    }
}
