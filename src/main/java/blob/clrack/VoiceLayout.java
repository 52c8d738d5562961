/*
 * A rack whose slots are eight effect sections followed by one EQ section per operator, built in
 * that order at construction. Slots 0 to 7 come from GatedRevController, and slot 8 + i comes from
 * OperatorGroupBuilder for operator i. The module list is then split into two views: bank 1
 * returns the EQ slots, and any other bank returns the effects.
 */
package blob.clrack;

import blob.choice.Holder;
import blob.fx6.GatedRevController;
import blob.cleq.OperatorGroupBuilder;
import blob.vj.DynamicsEffect;
import blob.effects9.EffectBase;
import blob.rack2.Module;
import blob.rack2.Rack;

import java.util.ArrayList;
import java.util.List;

public final class VoiceLayout extends Rack<EffectBase> {

    private final List<Module<?>> operatorSlots;
    private final List<Module<?>> extraSlots;

    public VoiceLayout(DynamicsEffect controller, int operatorCount) {                               
        // the first 8 slots hold effects, the rest hold EQs
        final int total = 8 + operatorCount;
        // Sized for all slots. For example, operatorCount 4 gives total 12, with EQ sections in
        // slots 8 to 11.
        initModules(total);
        banks = new EffectBase[total];

        for (int i=0; i < 8; i++) {
            banks[i] = new GatedRevController(controller, this, i, i)
                    .build();
        }
        for (int i = 0; i < operatorCount; i++) {
            final int s = 8 + i;
            banks[s] = new OperatorGroupBuilder(controller, this, s, i)
                    .build();
        }
        final List<Module<?>> list = modules;
        operatorSlots = list.subList(0, 8);
        // subList returns views backed by modules, so these lists follow changes to it. With
        // operatorCount 0, extraSlots is empty.
        extraSlots = list.subList(8, operatorCount + 8);
    }

    @Override
    public final List<Module<?>> getBankModules(int bank) {
        // Any bank other than 1, negative values included, returns the effect slots.
        return bank == 1 ? extraSlots : operatorSlots;
    }

    @Override
    public final List<Holder<String>> getLabels() {
        // The label values 0 and 1 match the bank numbers that getBankModules tells apart.
        List<Holder<String>> list = new ArrayList<>();
        list.add(Holder.of("FX", 0));
        list.add(Holder.of("EQ", 1));
        return list;
    }
}
