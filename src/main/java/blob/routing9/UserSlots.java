/*
 * AuxSlots with three more User In entries of 2, 4 and 6 channels, for sixteen slots in all, where
 * values 13 to 15 select User In. It keeps AuxSlots' fixed use of routing[0] and the
 * constructor-given name.
 */
package blob.routing9;

import blob.model3.Model;
import blob.routing27.UserRouting;

import java.util.ArrayList;
import java.util.List;

public final class UserSlots extends AuxSlots {
  public UserSlots(UserRouting owner, String name, int id, Model selector) {
    super(owner, name, id, selector);
  }

  @Override
  public final SlotItem[] createSlots() {
    List<SlotItem> slots = new ArrayList<>();
    slots.add(new SlotItem.AuxItem("Aux In", 8));
    for (int i = 0; i < 3; i++) {
      slots.add(new SlotItem.AuxItem("Local", 2 + (i << 1)));
    }
    for (int i = 0; i < 3; i++) {
      slots.add(new SlotItem.AuxItem("AES A", 2 + (i << 1)));
    }
    for (int i = 0; i < 3; i++) {
      slots.add(new SlotItem.AuxItem("AES B", 2 + (i << 1)));
    }
    for (int i = 0; i < 3; i++) {
      slots.add(new SlotItem.AuxItem("Card", 2 + (i << 1)));
    }
    for (int i = 0; i < 3; i++) {
      slots.add(new SlotItem.AuxItem("User In", 2 + (i << 1)));
    }
    return slots.toArray(new SlotItem[0]);
  }
}
