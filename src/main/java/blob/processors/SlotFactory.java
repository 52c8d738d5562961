package blob.processors;

import blob.choice.Holder;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;

public interface SlotFactory<T extends Actor> {
  /**
   * May return null, which gives the slot's blank widget. A factory overrides this or
   * createSlot; each calls the other.
   */
  default ProcessorEntry<T> createEntry(ModuleRegistry settings, Holder<String> entry, int slotIndex) {
    return createSlot(settings, entry, slotIndex);
  }

  /**
   * Same as createEntry (the name the processor panels use).
   */
  default ProcessorEntry<T> createSlot(ModuleRegistry settings, Holder<String> entry, int slotIndex) {
    return createEntry(settings, entry, slotIndex);
  }
}
