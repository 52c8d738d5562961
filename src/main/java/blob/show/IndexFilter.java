/*
 * Live view of a slot list that keeps only the slots whose channel equals the given index.
 */
package blob.show;

import blob.observable.FilteredList;
import blob.observable.ObservableList;

public final class IndexFilter extends FilteredList<Slot> {
    public IndexFilter(ObservableList<Slot> source, int index) {
        super(source, slot -> {
            return slot.channel() == index;
        });
    }
}
