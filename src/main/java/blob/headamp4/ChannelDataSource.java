package blob.headamp4;

import blob.common.Pair;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing16.RoutingOptions;
import blob.threeband.LookupProcessor;
import blob.track.Track;
import blob.track2.MixerChannel;
import blob.io.IoRouting;

/**
 * Resolves the selected input of a channel to the matching head amp entry
 * and follows changes of that selection.
 */
public final class ChannelDataSource extends LookupProcessor {
    /**
     * Source of the per-channel link models that bindValue looks up by entry id.
     */
    private final RoutingOptions source;
    private final ChangeListener listener = new ChangeListener();

    /**
     * Selected value captured at the last selectOutput; -1 means no head amp binding is active.
     */
    private int selectedIndex = -1;
    private Model<Integer> currentValue;

    public ChannelDataSource(Track track,
                             MixerChannel control,
                             RoutingOptions routing,
                             @ItemSource.Marker int markerKey)
    {
        super(control, track, markerKey, 0);
        this.source = routing;
    }

    /**
     * Drops the listener too, so a reset lookup stops reacting to changes of the old selection.
     */
    @Override
    public final void clearCache() {
        super.clearCache();
        unsubscribe();
    }

    @Override
    public final MicInput selectOutput(int lookupKey, int entryId) {
        // Only the head amp group key resolves through the routing table; every other key uses the
        // plain lookup.
        if (lookupKey == 106496) {
            // update bind
            bindValue(entryId);
            // Remembered so sameKey can tell whether the bound value has moved since this lookup.
            selectedIndex = currentValue.getValue();

            // map the selected id to its input group and offset.
            // an unassigned route falls back to the default input.
            Pair<Integer, Integer> pair = IoRouting.channelConverter.splitIndex(currentValue.getValue());
            if (pair.first == 0) {
                return MicInput.DEFAULT;
            }
            // now unpack the group to the key of the head amp group (keys start at 106496)
            int groupNum = (pair.first - 4456464) / 16;
            int groupKey = 106496 + groupNum;
            int offset = pair.second;

            // Linear search over the table groups; with no group of that key the default input is
            // returned.
            ItemGroup group = null;
            for (ItemGroup candidate : table.inputGroups) {
                if (candidate.key == groupKey) {
                    group = candidate;
                    break;
                }
            }
            if (group == null) {
                return MicInput.DEFAULT;
            }
            // An offset outside the group's items also falls back to the default input rather than
            // throwing.
            if (offset < 0 || offset >= group.items.size()) {
                return MicInput.DEFAULT;
            }

            return group.items.get(offset);
        } else {
            // Leaving the head amp key clears the binding so no stale listener keeps firing.
            selectedIndex = -1;
            unsubscribe();
            return findItem(lookupKey, entryId, table);
        }
    }

    /**
     * For the head amp key the lookup only stays valid while the bound value equals the one
     * captured at selection.
     */
    @Override
    public final boolean sameKey(int lookupId, int extra) {
        if (!super.sameKey(lookupId, extra)) {
            return false;
        }
        if (lookupId == 106496) {
            // Nothing bound yet means the cached result cannot be trusted.
            if (currentValue == null) {
                return false;
            }
            if (selectedIndex == currentValue.getValue()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Rebinds to the model for valueId, always removing the previous listener first so at most one
     * model is observed.
     */
    private void bindValue(int valueId) {
        unsubscribe();

        currentValue = source.channelLinks.get(valueId);
        // A listener is attached only when someone observes this source; with no observers the
        // value is read once and not followed.
        if (observerCount() > 0) { // only listen while observed
            currentValue.addListener(listener);
        }
    }

    /**
     * Looks the input up again while the head amp key is the bound one, so the observers see the
     * entry of the newly selected value.
     */
    private void bindListener(int key, DataListener origin) {
        if (key == 106496) {
            dataChanged(null, origin);
        }
    }

    private void unsubscribe() {
        if (currentValue != null) {
            currentValue.removeListener(listener);
            currentValue = null;
        }
    }

    /**
     * Re-runs the binding for the current lookup key whenever the selected value changes; the new
     * value itself is read again on the next selectOutput.
     */
    final class ChangeListener implements DataListener {
        private void refresh() {
            bindListener(lookupKey(), this);
        }

        @Override public final void dataChanged(Object o, Object t1) {
            Integer newVal = (Integer) o;
            refresh();
        }
    }
}
