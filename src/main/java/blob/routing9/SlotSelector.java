/*
 * A Track of eight channel items that follows one selector model. It picks routing[id] from the
 * array model it is given, listens to that selector and calls refresh on each change. refresh
 * rebuilds the slots, picks the one at the selector's value, copies its labels into this node,
 * renames the first span children, and then the owner is notified. owner must be assigned before
 * the first selection, because that selection already refreshes and notifies.
 */
package blob.routing9;

import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing27.RoutingBase;
import blob.routing17.ConsoleRouter;
import blob.routing17.Item;
import blob.routing17.Track;

import java.util.List;

public abstract class SlotSelector extends Track<Item> implements DataListener<Model<Integer>[]> {
  protected final Listener listener = new Listener();
  protected Model<Integer> currentSelector;
  final ConsoleRouter owner;
  public final Model<Model<Integer>[]> routingSource;

  public SlotSelector(RoutingBase owner, int id, Model<Model<Integer>[]> select) {
    super("", id);
    this.owner = owner;
    this.routingSource = select;

    // Child ids continue across selectors: id 3 gives 25 to 32.
    int index = (this.id << 3);
    for (int i = 0; i < 8; i++) {
      children.add(new Item(index + i + 1, ""));
    }

    select.addListener(this);
    // This is an overridable call from the constructor, so overrides run before any subclass
    // constructor body has set its fields.
    onSelectionChanged(select.getValue());
  }

  public abstract SlotItem[] createSlots();

  public void onSelectionChanged(Model<Integer>[] routing) {
    // Detaching first means only one selector drives this node at a time.
    if (currentSelector != null) {
      currentSelector.removeListener(listener);
    }

    currentSelector = routing[id];
    currentSelector.addListener(listener);
    // Forces an immediate refresh for the value the new selector holds now.
    listener.dataChanged(currentSelector.getValue(), null);
  }

  protected final void refresh() {
    int routingValue = 0;
    if (currentSelector != null) {
      routingValue = currentSelector.getValue();
    }

    SlotItem[] entries = createSlots();
    // An out-of-range value leaves the name and children unchanged rather than failing.
    if (routingValue < 0 || routingValue >= entries.length) {
      return;
    }

    applyItem(entries[routingValue]);
    SlotItem entry = entries[routingValue];
    // Only the first span children are renamed. With a two-channel slot, children 2 to 7 keep
    // their earlier names, and a span over 8 would run past the children.
    for (int i = 0; i < entry.span; i++) {
      children.get(i).setName(entry.labelFor(i));
    }
  }

  protected void applyItem(SlotItem slot) {
    name = slot.label;
    label = slot.shortLabel;
  }

  static void addSlots(List<SlotItem> out, String label, String shortLabel, int count) {
    addSlots(out, label, shortLabel, count, 8);
  }

  static void addSlots(List<SlotItem> out, String label, String shortLabel, int count, int width) {
    for (int i = 0; i < count; i++) {
      // offset is i * width; for example, width 2 and i 3 give offset 6 and cover channels 7 and
      // 8.
      out.add(new SlotItem(label + " " + Formats.pageRange(i + 1, 0, width), shortLabel, i * width, width));
    }
  }

  // From DataListener

  @Override
  public void dataChanged(Model<Integer>[] oldValue, Object newValue) {
    // The array given as the first argument becomes the new routing source.
    onSelectionChanged(oldValue);
  }

  public final class Listener implements DataListener<Integer> {
    public final void onChanged() {
      SlotSelector.this.refresh();
      // Runs after refresh so that owner listeners see the new names.
      SlotSelector.this.owner.notifyListeners();
    }


    @Override
    public final void dataChanged(Integer from, Object to) {
      onChanged();
    }
  }
}
