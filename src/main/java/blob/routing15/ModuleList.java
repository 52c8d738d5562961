/*
 * Rack of 112 effect banks laid out by fixed index: 0–15 hold EffectBank, 16–47 hold EqModule for
 * EQ racks 0–31, and 48–111 hold EffectModule in four groups of 16 slots. getBankModules turns a
 * bank id into a sublist of these modules, and getLabels pairs display names with those ids.
 */
package blob.routing15;

import blob.choice.Holder;
import blob.delayreverb.EffectBank;
import blob.dm7.addr.MixAddresses;
import blob.effect6.EffectModule;
import blob.effects9.EffectBase;
import blob.geq.EqModule;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.track2.MixerChannel;

import java.util.ArrayList;
import java.util.List;

public final class ModuleList extends Rack<EffectBase>
{
    private final List<Module<?>> basicSlots;
    private final List<Module<?>> fxSlots;
    private final List<Module<?>> eqSlots;

    /**
     * Sixteen slots per group, so the 64 EffectModule entries split into four groups.
     */
    private final int groupSize = 64 / 4;

    /**
     * Constructor.
     * @param self The channel whose rack this is.
     */
    public ModuleList(MixerChannel self, MixAddresses addresses)
    {
        initModules(112);

        banks = new EffectBase[112];

        // set up the rack group modules.
        for (int i = 0; i < 16; i++)
            banks[i] = new EffectBank(this, i, i, self);

        // set up eq groups.
        for (int i = 0; i < 32; i++)
        {
            int moduleId = i + 16;
            banks[moduleId] = new EqModule(this, moduleId, i, self, addresses);
        }

        // set up module list.
        for (int i = 0; i < 64; i++)
        {
            int moduleId = i + 48;
            // Example: i = 37 gives bankId 2, slotId 5 and moduleId 85.
            int bankId = i / groupSize;
            int slotId = i - bankId * groupSize;

            banks[moduleId] = new EffectModule(this, moduleId, bankId, slotId, self);
        }

        // set up sub-groups.
        basicSlots = modules.subList(0, 16);
        fxSlots = modules.subList(16, 48);
        eqSlots = modules.subList(48, 112);
    }

    @Override
    public List<Module<?>> getBankModules(int bankId)
    {
        // Ids 3 to 6 take the four 16-slot groups of eqSlots in order. Any id not listed,
        // including 0, returns basicSlots.
        if (bankId == 1)
            return fxSlots;

        if (bankId == 2)
            return eqSlots;

        if (bankId == 3)
            return eqSlots.subList(0, groupSize);

        if (bankId == 4)
            return eqSlots.subList(groupSize, 2 * groupSize);

        if (bankId == 5)
            return eqSlots.subList(2 * groupSize, 3 * groupSize);

        if (bankId == 6)
            return eqSlots.subList(3 * groupSize, 4 * groupSize);

        return basicSlots;
    }

    @Override
    public List<Holder<String>> getLabels()
    {
        // Each label's number is the bank id that getBankModules accepts: FX maps to 0, Premium
        // A–D to 3–6, and EQ to 1.
        List<Holder<String>> ret = new ArrayList<>(3);
        ret.add(Holder.of("FX", 0));
        ret.add(Holder.of("Premium A", 3));
        ret.add(Holder.of("Premium B", 4));
        ret.add(Holder.of("Premium C", 5));
        ret.add(Holder.of("Premium D", 6));
        ret.add(Holder.of("EQ", 1));
        return ret;
    }
}
