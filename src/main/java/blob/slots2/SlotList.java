package blob.slots2;

import blob.choice.Holder;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SlotList extends ArrayList<Slot> {
    public boolean source = false;
    /**
     * Whether the slots are linked to the console's selected slot, so that acting on the track
     * already selected there counts as acting on the selection itself (ActionDispatcher).
     */
    public boolean linked = false;

    /** Whether the slots are locked to the console's selection (linked), so no fixed slot can be set. */
    public boolean isLocked() {
        return linked;
    }

    SlotList() {
    }

    /**
     * A single -1 slot marks the list as unset, so hasUnset is true for the default list.
     */
    public static SlotList createDefault() {
        SlotList list = new SlotList();
        list.add(new Slot(-1));
        return list;
    }

    public static SlotList fromValues(List<Integer> values) {
        SlotList list = new SlotList();
        for (Integer v : values) {
            list.add(new Slot(v));
        }
        // An empty input still yields one unset slot, so a Selection built from no values is never
        // valid.
        if (values.isEmpty()) {
            list.add(new Slot(-1));
        }
        return list;
    }

    /**
     * Returns the original values; changes to current are not reflected.
     */
    public List<Integer> toValues() {
        List<Integer> result = new ArrayList();
        for (Slot slot : this) {
            result.add(slot.value);
        }
        return result;
    }

    public boolean hasUnset() {
        for (Slot slot : this) {
            if (slot.current == -1) return true;
        }
        return false;
    }

    public boolean containsValue(int target) {
        for (Slot slot : this) {
            if (slot.current == target) return true;
        }
        return false;
    }

    // Builds a label of consecutive holder ranges, e.g. "A-C, E" (at most two ranges shown).
    public static String describe(List<Integer> ids, Holder<String>[] holders) {
        // An empty id list, an id that matches no holder, or a holder whose index is -1 all give
        // the same fallback label.
        if (ids.isEmpty()) return "FoH Mode";
        List<Integer> indices = new ArrayList<>();

        for (Integer id : ids) {
            for (int i = 0; i < holders.length; i++) {
                if (holders[i].index == id) {
                    indices.add(holders[i].index == -1 ? -1 : i);
                    break;
                }
            }
        }

        List<String> groups = new ArrayList<>(); int start = -1; int end = -1; int found = 0;
        for (Integer idx : indices) {
            if (idx == -1) return "FoH Mode";
            // Holder positions are grouped into runs of consecutive indices; ids are taken in the
            // given order, so unsorted ids split runs, e.g. positions 0,1,2,4 give "A-C, E".
            found++; if (start == -1) { start = idx; end = idx; } else if (idx - end != 1) { groups.add(rangeLabel(start, end, holders)); start = idx; end = idx; } else { end = idx; }
        }
        if (found == 0) return "FoH Mode"; groups.add(rangeLabel(start, end, holders));
        // More than two runs show only the first two plus " and more", e.g. three runs give "A-B,
        // D and more".
        return groups.size() > 2 ? StringUtils.join(", ", groups.subList(0, 2)) + " and more" : StringUtils.join(", ", groups);
    }

    private static String rangeLabel(int first, int last, Holder<String>[] holders) {
        String base = holders[first].get();
        return last != first ? base + "-" + holders[last].get() : base;
    }
}
