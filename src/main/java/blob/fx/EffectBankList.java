/*
 * Builds a rack of sixteen effect blocks and splits the rack's modules into two banks of eight.
 * The supplied factory makes each block from this rack, the block's index and the session. Bank
 * number 1 returns modules 8 to 15, and any other number returns 0 to 7. Port offsets step by six
 * per slot.
 */
package blob.fx;

import blob.sessions.MixerSession;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.choice.Holder;

import java.util.ArrayList;
import java.util.List;

public final class EffectBankList extends Rack<EffectsBlock> {

    public interface SlotFactory {

        EffectsBlock create(Rack<?> rack, int index, MixerBase<?> session);
    }

    private final List<Module<?>> upperSlots;
    private final List<Module<?>> lowerSlots;

    public EffectBankList(MixerSession session, SlotFactory factory) {
        ports = newPorts(96);
        initModules(16);
        banks = new EffectsBlock[16];
        for (int i = 0; i < this.banks.length; i++) {
            banks[i] = factory.create(this, i, session);
        }
        // Both sublists are views over the rack's module list, so in-place replacements show
        // through them, while adding or removing modules later would invalidate them.
        List<Module<?>> m = this.modules;
        // [0-7]
        lowerSlots = m.subList(0, 8);
        // [8-15]
        upperSlots = m.subList(8, 16);
    }

    @Override
    public final List<Holder<String>> getLabels() {
        List<Holder<String>> list = new ArrayList<>();
        list.add(Holder.of("Premium", 0));
        list.add(Holder.of("Standard", 1));
        return list;
    }

    @Override
    public final List<Module<?>> getBankModules(int bankno) {
        return bankno == 1 ? upperSlots : lowerSlots;
    }

    @Override
    public final int getOffset(int slotIndex) {
        // For example, slot 3 starts at offset 3 * 6 = 18.
        return slotIndex * 6;
    }
}
