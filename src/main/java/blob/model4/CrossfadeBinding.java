/*
 * Presents a crossfade as one level. Reads return the louder of the owner's two children, writes
 * go to the owner's setMix, and the reported scale is the one the owner took from its first child.
 * While attached, the binding listens to each child directly, so a change in either child reaches
 * it.
 */
package blob.model4;

import blob.adapter.DelegatingModel;
import blob.scale.BaseScale;

/**
 * Decorator exposing the louder of a crossfade's two values
 */
public final class CrossfadeBinding extends DelegatingModel {

    private final CrossfadeValue owner;

    public CrossfadeBinding(CrossfadeValue owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final void attachSource() {
        // Locks the same list that the owner synchronizes on while it reads or changes its
        // children.
        synchronized (owner.observedModels) {
            for (var t : owner.observedModels) {
                t.addListener(this);
            }
        }
    }

    @Override
    public final void detachSource() {
        synchronized (owner.observedModels) {
            for (var t : owner.observedModels) {
                t.removeListener(this);
            }
        }
    }

    @Override
    public final BaseScale getInfo() {
        return owner.scale;
    }

    private void pushValue(Float value, Object sender) {
        owner.setMix(value, sender);
    }

    private Float currentMax() {
        return owner.getMax();
    }

    @Override
    public final Object fromSource(Object value) {
        Float f = (Float) value;
        return null;
    }

    @Override
    public final Object toSource(Object value) {
        Float f = (Float) value;
        return null;
    }

    @Override
    public final Object getValue() {
        return currentMax();
    }

    @Override
    public final void setValue(Object value, Object sender) {
        // A non-Float value throws ClassCastException, and null throws when it is unboxed into
        // setMix's float parameter.
        pushValue((Float) value, sender);
    }

    @Override
    public final void commitValue(Object value, Object sender) {
        var mode = (Float) value;
    }
}
