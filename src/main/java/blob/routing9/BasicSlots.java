/*
 * Twenty eight-channel slots: four Local, six AES A, six AES B and four Card. For example,
 * selector value 4 picks "AES A" block 1 at offset 0, which labels its channels 1 to 8.
 */
package blob.routing9;

import blob.model3.Model;
import blob.routing27.RoutingBase;

import java.util.ArrayList;
import java.util.List;

public class BasicSlots extends SlotSelector {
  public BasicSlots(RoutingBase owner, int id, Model selector) {
    super(owner, id, selector);
  }

  @Override
  public SlotItem[] createSlots() {
    List<SlotItem> slots = new ArrayList<>();
    SlotSelector.addSlots(slots, "Local", "Lcl", 4);
    SlotSelector.addSlots(slots, "AES A", "A", 6);
    SlotSelector.addSlots(slots, "AES B", "B", 6);
    SlotSelector.addSlots(slots, "Card", "C", 4);
    return slots.toArray(new SlotItem[0]);
  }
}
