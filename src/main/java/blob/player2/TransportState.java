package blob.player2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/** State of a transport button binding (highlight, active flag, icon, label). */
public final class TransportState {
    /**
     * Public mutable fields; each state passed to a button is a fresh instance, so writing to one
     * after it is set touches only that button.
     */
    public boolean active;
    public int     buttonId;
    public boolean highlighted;
    public String  label;

    public TransportState() {}

    /**
     * Parameter order is highlighted, buttonId, active, label, which differs from the field order;
     * callers pass the highlight flag first.
     */
    public TransportState(boolean highlighted, int buttonId, boolean active, String label) {
        this.active = active;
        this.buttonId = buttonId;
        this.highlighted = highlighted;
        this.label = label;
    }

    /** Creates an adapter exposing the highlight flag of a transport state model. */
    public static TransportStateAdapter createAdapter(Model<?> source) {
        return new TransportStateAdapter(source);
    }

    /**
     * Model exposing the highlight flag of a transport state model. A null state yields the
     * last seen flag; writes are not converted back.
     */
    static final class TransportStateAdapter extends DelegatingModel<TransportState, Boolean> {
        /**
         * Holds the flag from the most recent non-null state so a null state repeats it and does
         * not flip the highlight off.
         */
        private boolean lastHighlight;

        public TransportStateAdapter(Model<?> target) {
            super((Model<TransportState>) target);
        }

        @Override
        public final Boolean fromSource(TransportState state) {
            if (state == null) {
                return lastHighlight;
            }
            lastHighlight = state.highlighted;
            return state.highlighted;
        }

        @Override
        public final TransportState toSource(Boolean highlighted) {
            // Always returns null, so setting the Boolean on this adapter writes no state back.
            return null;
        }
    }
}
