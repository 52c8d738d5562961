/*
 * Exposes, as a Boolean, the insertOn model of whichever insert a private ChoiceGroup has selected
 * for the given group index. When the group's track changes, the listener moves from the old
 * insert model to the new one and the change is passed on. When the insert model itself changes,
 * ChangeListener tells this toggle's listeners.
 */
package blob.od;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

public final class DependentToggle extends DelegatingModel {
    private Model<Boolean> current;
    private final ChangeListener listener = new ChangeListener();

    public DependentToggle(MixerBase<?> mixerBase, int type) {
        super(new ChoiceGroup(mixerBase, type));
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        attachListener();
    }

    @Override
    public final void detachSource() {
        detachListener();
        super.detachSource();
    }

    private void detachListener() {
        if (current != null) {
            current.removeListener(listener);
            current = null;
        }
    }

    private void attachListener() {
        ChoiceGroup cg;
        // The selected insert's insertOn model is followed only when the group has a track; with
        // no track, current stays null.
        if ((cg = (ChoiceGroup) source).getValue() != null) {
            current = cg.selected.insertOn;
            if (current != null) {
                current.addListener(listener);
            }
        }
    }

    private void onTrackChanged(Track track, Object initiator) {
        // Detach comes before attach, so at most one insert model carries the listener.
        detachListener();
        attachListener();
        super.dataChanged(track, initiator);
    }

    private void setToggle(Boolean flag, Object initiator) {
        // With no selected insert, writes are ignored and reads give false.
        if (current == null) {
            return;
        }
        current.setValue(flag, initiator);
    }

    private Boolean currentValue() {
        if (current == null) {
            return false;
        }
        return current.getValue();
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        onTrackChanged((Track) oldValue, newValue);
    }

    @Override
    public final Object getValue() {
        return currentValue();
    }

    @Override
    public final void setValue(Object value, Object initiator) {
        setToggle((Boolean) value, initiator);
    }

    final class ChangeListener implements DataListener {
        private void notifyOwner() {
            // Passes this toggle itself as the change argument.
            DependentToggle.this.notifyChanged((Object) DependentToggle.this);
        }
        @Override
        public final void dataChanged(Object oldValue, Object newValue) {
            Boolean bool = (Boolean) oldValue;
            notifyOwner();
        }
    }


}
