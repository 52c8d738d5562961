/*
 * A list of ControlEntry items that a picker filters, groups and indexes. removeMatching drops
 * every entry whose mode fits none of the requested modes and returns the same list for chaining.
 * sortedByName groups the entries and orders the groups. EntryIndexValue keeps an integer
 * selection in step with a model that holds the selected entry's key.
 */
package blob.registry2;

import blob.common.GroupedBucket;
import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of controls for selection / dynamic instantiation.
 */
public final class EntryList extends ArrayList<ControlEntry> {

    /**
     * Entries are collected first and removed afterwards, because removing inside the for-each
     * would throw ConcurrentModificationException. An empty flags array removes every entry.
     */
    public final EntryList removeMatching(@ControlEntry.ModeFlag int[] flags) {
        List<ControlEntry> del = new ArrayList<>();
        for (ControlEntry e : this) {
            boolean match = false;
            for (int flag : flags) {
                if (e.matchesMode(flag)) {
                    match = true;
                    break;
                }
            }
            if (!match) del.add(e);
        }
        for (ControlEntry e : del) remove(e);
        return this;
    }

    /**
     * Sorts the groups by their key, ignoring case; the order inside each group is whatever
     * groupBy gives.
     */
    public final List<GroupedBucket<ControlEntry>> sortedByName() {
        List<GroupedBucket<ControlEntry>> result = GroupedBucket.groupBy(this);
        Collections.sort(result, (a, b) -> a.key.compareToIgnoreCase(b.key));
        return result;
    }

    /**
     * Prefers the currentChannel entry when present, otherwise the first entry; returns null for
     * an empty list.
     */
    public final String findCurrentKey() {
        if (size() == 0) return null;
        for (ControlEntry e : this) {
            if (e.key.equals("currentChannel"))
                return e.key;
        }
        //return default
        return get(0).key;
    }

    /**
     * Index of the selected entry, kept in sync with a key model.
     */
    public static final class EntryIndexValue extends DataAdapter<Integer> {

        private final List<ControlEntry> entries;
        private final Model<String> model;

        /**
         * Search the model's key in entries, initialize the int at its position.
         *
         * @param entries the entries
         * @param model   the model to link with
         */
        public EntryIndexValue(EntryList entries, Model<String> model) {
            // Starts at 0, which is also kept when the model's key is not in the list.
            super(0);
            this.entries = entries;
            this.model = model;
            String itemName = model.getValue();
            for (int i = 0; i < entries.size(); i++) {
                ControlEntry item = entries.get(i);
                if (item.key.equals(itemName)) {
                    // Passing this as caller makes the update display only, so the key is not
                    // written back to the model.
                    setValue(i, this);
                    break;
                }
            }
        }

        /**
         * Returns the entry names as selectable options.
         */
        public final Holder<String>[] getOptions() {
            @SuppressWarnings("unchecked")
            Holder<String>[] list = new Holder[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                list[i] = Holder.of(entries.get(i).name, i);
            }
            return list;
        }

        @Override
        public final void setValue(Integer index, Object caller) {
            super.setValue(index, caller);
            if (caller == this) return; //show only
            // Out-of-range indexes still update the adapter's own value but are not forwarded to
            // the model.
            if (index < 0 || index >= entries.size()) return;
            if (model != null)
                model.setValue(entries.get(index).key, caller);
        }
    }
}
