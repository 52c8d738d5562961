/*
 * Combines a list of Boolean models into one Boolean: the base binding is true only when every
 * source is true, and AnyOfBinding is true when at least one is. Both listen to every source and
 * recompute the whole combination on each change. Writes go back through setValue or commitValue;
 * the base binding writes to all sources, and AnyOfBinding writes either to all sources or only to
 * the delegate, depending on its negate flag.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import java.util.List;

public final class BooleanCombinators {

    public static class BooleanListBinding extends DelegatingModel {
        protected final List<Model<Boolean>> sources;

        public BooleanListBinding(List<Model<Boolean>> models) {
            // The first model becomes the superclass delegate, so the list must hold at least one
            // element or get(0) throws.
            super(models.get(0));
            this.sources = models;
        }

        @Override
        public final void attachSource() {
            // Subscribing to every source, not just the delegate, lets a change in any of them
            // reach this binding.
            for (int i = 0; i < this.sources.size(); i++) {
                this.sources.get(i).addListener(this);
            }
        }

        @Override
        public final void detachSource() {
            for (int i = 0; i < this.sources.size(); i++) {
                this.sources.get(i).removeListener(this);
            }
        }

        public void forwardToSources(Boolean value, Object initiator) {
            for (int i = 0; i < this.sources.size(); i++) {
                this.sources.get(i).commitValue(value, initiator);
            }
        }

        public void forwardInverseToSources(Boolean value, Object initiator) {
            for (int i = 0; i < this.sources.size(); i++) {
                this.sources.get(i).setValue(value, initiator);
            }
        }

        protected Boolean combine() {
            for (int i = 0; i < this.sources.size(); i++) {
                // Stops at the first false source, so true, false, true gives false; a null source
                // value throws when unboxed.
                if (!this.sources.get(i).getValue().booleanValue()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object fromSource(Object value) {
            // The incoming value is ignored, because one source's value cannot decide the combined
            // result.
            return combine();
        }

        @Override
        public final Object toSource(Object value) {
            return (Boolean) value;
        }

        @Override
        public void setValue(Object value, Object initiator) {
            forwardInverseToSources((Boolean) value, initiator);
        }

        @Override
        public void commitValue(Object value, Object initiator) {
            forwardToSources((Boolean) value, initiator);
        }
    }

    public static final class AnyOfBinding extends BooleanListBinding {
        private final boolean negate;

        public AnyOfBinding(List<Model<Boolean>> models, boolean negateResult) {
            super(models);
            this.negate = negateResult;
        }

        @Override
        protected final Boolean combine() {
            for (int i = 0; i < this.sources.size(); i++) {
                // Returns true at the first true source, so false, true gives true and all false
                // gives false.
                if (this.sources.get(i).getValue().booleanValue()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void forwardToSources(Boolean value, Object initiator) {
            // The negate flag leaves combine as it is; it only decides whether a write reaches
            // every source or just the delegate.
            if (this.negate) {
                super.forwardToSources(value, initiator);
            } else {
                this.source.commitValue(value, initiator);
            }
        }

        @Override
        public final void forwardInverseToSources(Boolean value, Object initiator) {
            if (this.negate) {
                super.forwardInverseToSources(value, initiator);
            } else {
                this.source.setValue(value, initiator);
            }
        }

        @Override
        public final Object fromSource(Object value) {
            return combine();
        }

        @Override
        public final void setValue(Object value, Object initiator) {
            forwardInverseToSources((Boolean) value, initiator);
        }

        @Override
        public final void commitValue(Object value, Object initiator) {
            forwardToSources((Boolean) value, initiator);
        }
    }
}
