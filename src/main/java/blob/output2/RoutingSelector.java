/*
 * A Track whose children are one Item per slot from createSlots, with ids counted from 0, and
 * which keeps the selector model for the caller. The constructor runs populate before any subclass
 * field is set.
 */
package blob.output2;

import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing9.SlotItem;

public abstract class RoutingSelector extends Track<Item> {
  public final Model<Integer> selector;

  public RoutingSelector(String name, int id, Model<Integer> selector) {
    super(name, id);
    this.selector = selector;
    populate();
  }

  public void populate() {
    SlotItem[] slots = createSlots();
    int index = 0;
    for (SlotItem slot : slots) {
      children.add(new Item(index++, slot.label));
    }
  }

  protected abstract SlotItem[] createSlots();
}
