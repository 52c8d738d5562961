/*
 * Turns an integer source into a display name by looking it up in a track list. The lookup
 * searches all items or, when an index model is set, only the group that index names. Lookups run
 * on every read, unmatched values read as "Unknown", and writes are ignored.
 */
package blob.labels2;

import blob.adapter.DelegatingModel;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.TrackList;
import blob.model3.Model;

public class LabelValue extends DelegatingModel<Integer, String> {
    private final TrackList<Item> labels;
    protected Model<Integer> index;

    public LabelValue(TrackList<Item> labels) {
        super(null);

        // Without an index model, lookups search the whole list; the field is protected so that
        // subclasses can assign one.
        this.index = null;
        this.labels = labels;
    }

    @Override
    public void attachSource() {
        super.attachSource();

        if (index != null) {
            // The index is observed too, because changing the group changes the label even when
            // the source is unchanged.
            index.addListener(this);
        }
    }

    @Override
    public void detachSource() {
        super.detachSource();

        if (index != null) {
            index.removeListener(this);
        }
    }

    private String computeLabel() {
        Item found = null;

        if (index != null) {
            int groupIndex = index.getValue();
            Match<Item> match = labels.findInGroup(source.getValue(), groupIndex);
            if (match != null) {
                found = match.item;
            }
        } else {
            Match<Item> match = labels.findItem(source.getValue());
            if (match == null) {
                return "Unknown";
            }
            found = match.item;
        }

        if (found != null) {
            return found.getDisplayedName();
        }
        return "Unknown";
    }

    @Override
    public final String getValue() {
        return computeLabel();
    }

    // The label is derived from the source, so it cannot be set.
    @Override
    public void setValue(String label, Object origin) {
    }
}
