/*
 * Base for rack banks that stores the count given at construction and returns it as the slot
 * count, which subclasses cannot override.
 */
package blob.effects4;

import blob.model3.Model;
import blob.rack2.ModuleBank;

public abstract class EffectSlot extends ModuleBank {
    public EffectSlot(final EffectRack rack, final int index, final int inputs) {
        super(rack, index);
        this.slotIndex = inputs;
    }

    public Model<String> nameParam;

    private final int slotIndex;

    @Override
    public final int getSlotCount() {
        return slotIndex;
    }
}
