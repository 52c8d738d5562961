/*
 * Maps a set of Boolean models to one integer state through a table of rows, each pairing one flag
 * per source with a state number. Reading picks the first row whose flags all equal the sources'
 * current values, or 0 when no row matches. Writing a state finds the first row with that number
 * and sets each source to that row's flag. The selector listens to every source while attached and
 * recomputes on each read otherwise.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class StateSelector extends DelegatingModel {
    private final BaseScale descriptor;
    private int selectedState;
    private final Model<Boolean>[] sources;
    private final StateRow[] states;
    private boolean updating;

    public static final class StateRow {
        public final boolean[] flags;
        public final int state;

        public StateRow(boolean[] combination, int selectedValue) {
            this.flags = combination;
            this.state = selectedValue;
        }

        public final boolean matches(Model<Boolean>[] sources) {
            for (int i = 0; i < sources.length; i++) {
                if (sources[i].getValue().booleanValue() != this.flags[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    public StateSelector(Model<Boolean>[] sources, StateRow[] states, BaseScale descriptor) {
        // The sources must be non-empty, since the first becomes the superclass delegate.
        super(sources[0]);
        this.descriptor = descriptor;
        this.sources = sources;
        this.states = states;
        for (StateRow row : states) {
            // Every row must have exactly one flag per source, or construction fails with a
            // RuntimeException.
            if (row.flags.length != sources.length) {
                throw new RuntimeException("Missing states");
            }
        }
        selectStateFromSources();
    }

    @Override
    public final BaseScale getInfo() {
        return this.descriptor;
    }

    private void selectStateFromSources() {
        for (StateRow row : this.states) {
            if (row.matches(this.sources)) {
                this.selectedState = row.state;
                return;
            }
        }
        // Example with rows [true,false] to 1 and [false,true] to 2: sources true, false select 1,
        // while true, true match no row and select 0.
        this.selectedState = 0;
    }

    private boolean[] flagsForState(int state) {
        for (StateRow row : this.states) {
            if (row.state == state) {
                return row.flags;
            }
        }
        // An empty array marks an unknown state, which both write paths then ignore without
        // notifying.
        return new boolean[0];
    }

    private Integer currentState() {
        // With no listeners the sources are not subscribed, so selectedState may be out of date
        // and is recomputed here.
        if (this.listenerList.isEmpty()) {
            selectStateFromSources();
        }
        return Integer.valueOf(this.selectedState);
    }

    @Override
    public final void attachSource() {
        for (Model model : this.sources) {
            model.addListener(this);
        }
        selectStateFromSources();
    }

    @Override
    public final void detachSource() {
        for (Model model : this.sources) {
            model.removeListener(this);
        }
    }

    private void onSourceChanged(Boolean state, Object initiator) {
        // The state is recomputed before the change is passed on, so anything that reads
        // selectedState afterwards sees the new value.
        selectStateFromSources();
        super.dataChanged(state, initiator);
    }

    private void setSourcesFromState(Integer selectedState, Object initiator) {
        boolean[] flags = flagsForState(selectedState.intValue());
        if (flags.length == 0) {
            return;
        }
        this.updating = true;
        for (int i = 0; i < this.sources.length; i++) {
            // Unlike setValue, this path does not re-select from the sources after writing, so
            // selectedState keeps its earlier value.
            this.sources[i].commitValue(Boolean.valueOf(flags[i]), initiator);
        }
        this.updating = false;
        notifyChanged(initiator);
    }

    private void applyStateFlags(Integer selectedState, Object initiator) {
        boolean[] flags = flagsForState(selectedState.intValue());
        if (flags.length == 0) {
            return;
        }
        this.updating = true;
        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i].setValue(Boolean.valueOf(flags[i]), initiator);
        }
        this.updating = false;
        selectStateFromSources();
        notifyChanged(initiator);
    }

    // Notifications are held back while the sources are written one by one
    @Override
    public final void notifyChanged(Object initiator) {
        if (this.updating) {
            return;
        }
        super.notifyChanged(initiator);
    }

    @Override
    public final Object fromSource(Object value) {
        return Integer.valueOf(this.selectedState);
    }

    @Override
    public final void dataChanged(Object state, Object initiator) {
        onSourceChanged((Boolean) state, initiator);
    }

    @Override
    public final Object getValue() {
        return currentState();
    }

    @Override
    public final void setValue(Object selectedState, Object initiator) {
        applyStateFlags((Integer) selectedState, initiator);
    }

    @Override
    public final void commitValue(Object selectedState, Object initiator) {
        setSourcesFromState((Integer) selectedState, initiator);
    }
}
