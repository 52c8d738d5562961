/*
 * Supplies filler items so indexed items can be set at their own list positions.
 */
package blob.slots;

import java.util.List;

public interface Slots<T extends Indexed> {
    T update(T t);

    T create();

    /**
     * Pads the list with create() fillers until index fits, e.g. size 3 and index 5 add 3. An item
     * needing more than 200 new slots is dropped without change, and a negative index makes set
     * throw.
     */
    static <T extends Indexed> void place(T item, Slots<T> slots, List<T> items) {
        int index;
        if ((index = item.getIndex()) >= items.size()) {
            int deficit;
            if ((deficit = index - items.size() + 1) > 200) {
                return;
            }
            for (int i = 0; i < deficit; i++) {
                items.add(slots.create());
            }
        }
        items.set(index, item);
    }
}
