/*
 * A slot selector for aux sources with thirteen slots: Aux In with all eight channels, then Local,
 * AES A, AES B and Card, each offered with 2, 4 and 6 channels. Unlike the base class it always
 * follows the first selector in the routing array. It keeps the name given at construction,
 * because applyItem does nothing.
 */
package blob.routing9;

import blob.model3.Model;
import blob.routing27.RoutingBase;

import java.util.ArrayList;
import java.util.List;

public class AuxSlots extends SlotSelector {

  public AuxSlots(RoutingBase owner, String name, int id, Model selector) {
    super(owner, id, selector);
    this.name = name;
  }

  @Override
  public final void onSelectionChanged(Model<Integer>[] routing) {
    if (currentSelector != null) {
      currentSelector.removeListener(listener);
    }

    // Index 0 is used whatever this selector's id is.
    currentSelector = routing[0];
    currentSelector.addListener(listener);
    listener.dataChanged(currentSelector.getValue(), null);
  }

  @Override
  protected final void applyItem(SlotItem slot) {
  }

  @Override
  public SlotItem[] createSlots() {
    List<SlotItem> slots = new ArrayList<>();
    slots.add(new SlotItem.AuxItem("Aux In", 8));
    for (int i = 0; i < 3; i++) {
      // For i = 0, 1 and 2 the counts are 2, 4 and 6, so "Local 1-4" names Local 1 to 4, then Aux
      // 5 and 6, then USB L and R.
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

    return slots.toArray(new SlotItem[0]);
  }

  @Override
  public void dataChanged(Model<Integer>[] oldValue, Object newValue) {
    onSelectionChanged(oldValue);
  }
}
