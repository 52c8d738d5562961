/*
 * Presents a Boolean that is true when two integer models hold a fixed pair: 13 for the first and
 * expectedSecond for the second. Writing true stores that pair, and writing false restores the
 * values saved earlier. Values are saved at attach time and after each outside change, and the
 * binding's own writes carry this as initiator so they are skipped when they come back.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.meta.Meta;
import blob.model3.Model;
import blob.routing17.Routable;

public final class IntPairBinding extends DelegatingModel {
    private final int expectedFirst;
    private final int expectedSecond;
    private final Model<Integer> firstSource;
    private int savedFirst;
    private int savedSecond;
    private final Model<Integer> secondSource;

    public IntPairBinding(int second, Routable routable) {
        // There is no single delegate; the two index models come from the routable instead.
        super(null);
        this.expectedSecond = second;
        this.expectedFirst = 13;
        this.firstSource = routable.getSecondaryIndex();
        this.secondSource = routable.getPrimaryIndex();
    }

    @Override
    public final Meta getState() {
        return null;
    }

    @Override
    public final void attachSource() {
        this.firstSource.addListener(this);
        this.secondSource.addListener(this);
        captureState(true);
        refreshFromSource(null, null);
    }

    @Override
    public final void detachSource() {
        this.firstSource.removeListener(this);
        this.secondSource.removeListener(this);
    }

    private void pushValues(Boolean active, Object initiator) {
        // Both writes finish before one notification goes out with the caller's initiator; a null
        // argument throws when unboxed.
        if (active) {
            this.firstSource.setValue(Integer.valueOf(this.expectedFirst), this);
            this.secondSource.setValue(Integer.valueOf(this.expectedSecond), this);
            notifyChanged(initiator);
            return;
        }
        this.firstSource.setValue(Integer.valueOf(this.savedFirst), this);
        this.secondSource.setValue(Integer.valueOf(this.savedSecond), this);
        notifyChanged(initiator);
    }

    private Boolean matchesState() {
        return Boolean.valueOf(this.firstSource.getValue().intValue() == this.expectedFirst && this.secondSource.getValue().intValue() == this.expectedSecond);
    }

    private void refreshFromSource(Integer index, Object origin) {
        if (origin == this) {
            return;
        }
        captureState(false);
        super.dataChanged(index, origin);
    }

    // Remembers the current source values, unless forced only those that differ from the expected pair
    private void captureState(boolean forceCapture) {
        // Example with expectedSecond 7: attach saves 5 and 2, and true is then written. An
        // outside change of the second model to 9 saves 9 but keeps 5, because the first still
        // holds 13, so writing false then stores 5 and 9.
        if (forceCapture || this.firstSource.getValue().intValue() != this.expectedFirst) {
            this.savedFirst = this.firstSource.getValue().intValue();
        }
        if (forceCapture || this.secondSource.getValue().intValue() != this.expectedSecond) {
            this.savedSecond = this.secondSource.getValue().intValue();
        }
    }

    @Override
    public final void dataChanged(Object index, Object origin) {
        refreshFromSource((Integer) index, origin);
    }

    @Override
    public final Object getValue() {
        return matchesState();
    }

    @Override
    public final void setValue(Object active, Object initiator) {
        pushValues((Boolean) active, initiator);
    }
}
