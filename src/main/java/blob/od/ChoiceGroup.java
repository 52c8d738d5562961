/*
 * Exposes, as a data value, which track owns insert group index, among the console tracks that
 * have inserts. Ownership lives in each insert processor's primary index model: 0 means free, and
 * index + 1 means held by this group. Writing a track clears the claim on every other candidate
 * track and claims an insert on the chosen one. Reading is derived by scanning for the claiming
 * insert. The class listens to the insert models only while it has listeners of its own.
 */
package blob.od;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChoiceGroup extends DataAdapter implements DataListener {
    private final int index;
    private final List<Track> options = new ArrayList<>();
    /**
     * The insert holding this group's claim on the current track; DependentToggle follows its
     * insertOn model.
     */
    public InsertSlot selected;

    public ChoiceGroup(MixerBase<?> console, int i) {
        super(null);
        this.index = i;
        for (Track tr : console.channels) {
            if (tr.getInserts().length == 0) continue;
            options.add(tr);
        }
    }

    private void updateSelection(Track selectedTrack, Object initiator) {
        Iterator<Track> it = options.iterator();
        while (it.hasNext()) {
            Track track = it.next();
            // Releases this group's claim (value index + 1, e.g. 3 for index 2) on the other
            // tracks. These writes pass this as the initiator, which selectMatching checks for.
            if (selectedTrack != track) {
                for (InsertSlot pr : track.getInserts()) {
                    Model<Integer> m = pr.processor.getPrimaryIndex();
                    if (m.getValue() - 1 != index) continue;
                    m.setValue(0, this);
                }
            }
        }
        if (selectedTrack != null) {
            InsertSlot held = null;
            // A track that already holds the claim keeps that insert rather than taking a second
            // one.
            for (InsertSlot pr : selectedTrack.getInserts()) {
                if (pr.processor.getPrimaryIndex().getValue() - 1 == index) {
                    held = pr;
                    break;
                }
            }
            for (InsertSlot pr : selectedTrack.getInserts()) {
                if (held != null) {
                    selected = held;
                    break;
                }
                Model<Integer> m = pr.processor.getPrimaryIndex();
                // Unless it already holds the index, the selected track takes its first free
                // insert (value 0); if none is free, selected stays at its previous slot.
                if (m.getValue() != 0) continue;
                m.setValue(index + 1, (Object) this);
                selected = pr;
                break;
            }
        }
        super.setValue(selectedTrack, initiator);
    }

    @Override
    public final void addListener(DataListener listener) {
        // The first listener subscribes to every insert model and computes the initial value,
        // because the value is not kept current while unobserved.
        if (observers.isEmpty()) {
            for (Track tr : options) {
                for (InsertSlot p : tr.getInserts()) {
                    p.processor.getPrimaryIndex().addListener(this);
                }
            }
            selectMatching(null);
        }
        super.addListener(listener);
    }

    @Override
    public final void removeListener(DataListener listener) {
        super.removeListener(listener);
        if (observers.isEmpty()) {
            unsubscribeAll();
        }
    }

    @Override
    public final void removeAllListeners() {
        super.removeAllListeners();
        unsubscribeAll();
    }

    private void unsubscribeAll() {
        for (Track tr : options) {
            for (InsertSlot p1 : tr.getInserts()) {
                p1.processor.getPrimaryIndex().removeListener(this);
            }
        }
    }

    private void selectMatching(Object initiator) {
        // Skips changes this group made itself, since updateSelection has already set selected and
        // the value for them.
        if (initiator == this) {
            return;
        }
        for (Track track : options) {
            Track tr = track;
            for (InsertSlot p : tr.getInserts()) {
                Model<Integer> m = p.processor.getPrimaryIndex();
                if (m.getValue() - 1 != index) continue;
                selected = p;
                super.setValue(track, initiator);
                return;
            }
        }
        // When no candidate track holds the claim, the value becomes null and selected keeps its
        // last slot.
        super.setValue(null, initiator);
    }

    @Override
    public final void setValue(Object selectedTrack, Object initiator) {
        updateSelection((Track) selectedTrack, initiator);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        Integer value = (Integer) oldValue;
        selectMatching(newValue);
    }

}
