/*
 * Supplies named, counted options and narrows them for a selection: a valid selection filters them
 * by its first slot, any other selection by their visibility.
 */
package blob.filter3;

import blob.slots2.Selection;
import blob.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public interface OptionSource {
    /**
     * Works on a copy of getOptions(), so the source's own list is not changed by the filtering; a
     * valid selection must hold at least one slot, since slot 0 is read without a check.
     */
    default List<Option> filterOptions(Selection sels) {
        var entries = getOptions();

        if (sels.valid) {
            var slot0 = sels.slots.get(0);

            List<Option> vis = new ArrayList<>(entries);
            CollectionUtils.removeIf(vis, e -> !e.matchesFilter(slot0));

            // an option matching the empty query yields no result at all
            for (var entry1 : vis) {
                if (entry1.matchesText(""))
                    return new ArrayList<>();
            }
            return vis;
        } else {
            var filtered1 = new ArrayList<>(entries);
            CollectionUtils.removeIf(filtered1, option -> !option.isVisible());

            for (var option1 : filtered1) {
                if (option1.matchesText(""))
                    return new ArrayList<>();
            }
            return filtered1;
        }
    }

    List<Option> getOptions();

    boolean matches(String txt, int[] opt);
    /**
     * Defaults to the option's own text match, adding no rule of the source's own.
     */
    default boolean matchesOption(String query, Option opt) {
        return opt.matchesText(query);
    }

    String getName();
    String getLabel();
    int getCount();

}
