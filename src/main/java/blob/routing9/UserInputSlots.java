/*
 * BasicSlots plus four User In slots with page offsets 0, 8, 16 and 24, so selector values 20 to
 * 23 pick them. It listens to every user-input model, so the displayed names follow changes to
 * those assignments as well as to the selector.
 */
package blob.routing9;

import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing27.UserRouting;

import java.util.ArrayList;
import java.util.List;

public final class UserInputSlots extends BasicSlots {
  private final UserRouting source;

  public UserInputSlots(UserRouting owner, int id, Model<Model<Integer>[]> selector) {
    super(owner, id, selector);
    source = owner;
    // One listener instance is shared by all the user-input models.
    ChangeListener cache = new ChangeListener();
    for (int fn = 0; fn < owner.userInputs.length; fn++) {
      Model<Integer> function = owner.userInputs[fn];
      function.addListener(cache);
    }
  }

  @Override
  public final SlotItem[] createSlots() {
    List<SlotItem> slots = new ArrayList<>();
    SlotSelector.addSlots(slots, "Local", "Lcl", 4);
    SlotSelector.addSlots(slots, "AES A", "A", 6);
    SlotSelector.addSlots(slots, "AES B", "B", 6);
    SlotSelector.addSlots(slots, "Card", "C", 4);

    for (int i = 0; i < 4; i++) {
      slots.add(new UserInputItem("User In " + Formats.pageRange(i + 1, 0, 8), i << 3, source));
    }
    return slots.toArray(new SlotItem[0]);
  }

  final class ChangeListener implements DataListener<Integer> {
    @Override
    public final void dataChanged(Integer from, Object to) {
      // This only refreshes; unlike SlotSelector.Listener it does not notify the owner.
      UserInputSlots.this.refresh();
    }
  }
}
