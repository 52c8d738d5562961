package blob.tasks;

import blob.locator.Singleton;
import blob.observable.ObservableList;
import blob.show.Slot;

/**
 * The device's preset slot list as a channel module reads it to route a slot while the device is
 * not ready. It is looked up in the device's locator under the presets name, where the device
 * registers its presets page (pages5.PresetsPage, a show.PresetManager).
 */
@Singleton(value = "presets")
public interface MixerTask {
  /** The preset slots of the device. */
  ObservableList<Slot> itemList();

  /** Routes the slot with the given kind on the device. */
  void routeSlot(Slot slot, byte kind);
}
