/*
 * Base for preset managers: holds the observable list of preset slots and the host mixer, and
 * works out the index for a new preset.
 */
package blob.show;

import blob.mixer37.MixerBase;
import blob.observable.ObservableList;
import blob.util.ArrayUtils;
import java.util.HashSet;
import java.util.Set;

public abstract class PresetCollection {
    protected final ObservableList<Slot> items;
    protected final MixerBase<?> host;

    public PresetCollection(MixerBase<?> host) {
        items = new ObservableList<>();
        this.host = host;
    }

    /**
     * With reuse, returns ArrayUtils.firstMissingValue of the indices held by enabled slots.
     * Otherwise it scans from the end for the last disabled slot and returns its index plus one,
     * so slots with index 2 disabled and index 5 enabled give 3. An empty list, or one where every
     * slot is enabled, gives 0.
     */
    public final int nextIndex(boolean reuse) {
        if (reuse) {
            Slot slot;
            Set<Integer> taken = new HashSet<>();
            for (Slot slot0 : items) {
                if ((slot = slot0).enabled())
                    taken.add(slot.index());
            }

            return ArrayUtils.firstMissingValue(taken);
        } else {
            int idx;
            if (items.isEmpty())
                return 0;
            else {
                for (idx = items.size() - 1; idx >= 0; --idx) {
                    Slot slot;
                    if (!(slot = items.get(idx)).enabled())
                        return slot.index() + 1;
                }
                return 0;
            }
        }
    }

    public abstract void addItem(Slot item);

    public abstract void setItem(int index, PresetManager.PresetSlot slot);
}
