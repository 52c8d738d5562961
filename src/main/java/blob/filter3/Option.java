/*
 * Describes a selectable option with text matching, visibility and slot-based filtering.
 */
package blob.filter3;

import blob.slots2.Slot;

public interface Option {
    String getText();

    boolean matchesText(String query);
    boolean isVisible();
    boolean matchesFilter(Slot s);
}
