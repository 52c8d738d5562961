package blob.processors;

import blob.choice.Choice;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;

public interface SlotFactory<T extends Actor> {
  /**
   * May return null, which gives the slot's blank widget.
   */
  ProcessorEntry<T> createEntry(ModuleRegistry settings, Choice<String> entry, int slotIndex);
}
