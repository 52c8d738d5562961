/*
 * Builds a slot list whose size depends on width, with m = 8 / width. It has Local 4m, AES A 6m,
 * AES B 6m, Card 4m, Out 2m and Ultranet 2m slots, then m aux-out and m aux-in items. For width 8
 * that is 26 slots. With width 0 no children are made.
 */
package blob.routing9;

import blob.model3.Model;
import blob.output2.RoutingSelector;
import blob.routing27.RoutingBase;

import java.util.ArrayList;
import java.util.List;

public final class StandardSlots extends RoutingSelector {
  private final int width;

  public StandardSlots(String name, int id, Model<Integer> selector, int width) {
    super(name, id, selector);
    this.width = width;
    // The constructor runs populate a second time: the call made from super saw width 0 and did
    // nothing, and populate appends, so it must fill only once.
    populate();
  }

  @Override
  public final void populate() {
    if (width == 0) {
      return;
    }
    super.populate();
  }

  @Override
  public final SlotItem[] createSlots() {
    int m = 8 / width;

    List<SlotItem> slots = new ArrayList<>();
    SlotSelector.addSlots(slots, "Local", "Lcl", 4 * m, width);
    SlotSelector.addSlots(slots, "AES A", "A", 6 * m, width);
    SlotSelector.addSlots(slots, "AES B", "B", 6 * m, width);
    SlotSelector.addSlots(slots, "Card", "C", 4 * m, width);
    SlotSelector.addSlots(slots, "Out", "O", 2 * m, width);
    SlotSelector.addSlots(slots, "Ultranet", "U", 2 * m, width);

    for (int i = 0; i < m; i++) {
      slots.add(new SlotItem.AuxOutItem(i, width));
    }

    for (int i = 0; i < m; i++) {
      slots.add(new RoutingBase.AuxInLabel(i, width));
    }

    return slots.toArray(new SlotItem[0]);
  }
}
