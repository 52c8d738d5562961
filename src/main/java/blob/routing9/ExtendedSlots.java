/*
 * Like StandardSlots, but it adds User out and User in blocks at the end. width is the number of
 * channels per slot, and m = 8 / width multiplies each block count. For example, width 2 gives m =
 * 4, so there are 16 Local slots of two channels each.
 */
package blob.routing9;

import blob.model3.Model;
import blob.output2.RoutingSelector;
import blob.routing27.RoutingBase;

import java.util.ArrayList;
import java.util.List;

public final class ExtendedSlots extends RoutingSelector {
  private final int width;

  public ExtendedSlots(String name, int id, Model<Integer> selector, int width) {
    super(name, id, selector);
    this.width = width;
    // The super constructor already called populate, but width was still 0 then and that call
    // returned early. This second call fills the list once, since populate appends without
    // clearing.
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
    // The width-0 guard in populate keeps this from running when 8 / width would throw.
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

    SlotSelector.addSlots(slots, "User out", "UO", 6 * m, width);
    SlotSelector.addSlots(slots, "User in", "UI", 4 * m, width);

    return slots.toArray(new SlotItem[0]);
  }
}
