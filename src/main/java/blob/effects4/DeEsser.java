/*
 * Exposes a four-slot de-esser as one page of per-slot parameter targets, built by reset in the
 * same way as the other list-based effects. Each target binds range and crossover sliders that run
 * from 0 to 1 with no unit, two listen toggles, and an on key.
 */
package blob.effects4;

import blob.base2.NotBinding;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class DeEsser extends BaseEffect {
    protected DeEsser(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final DataModelNode m = new ListNode<>(Propagator.class);
        for (int i = 0; i < 4; i++) {
            final DeEsserParams c = new DeEsserParams(i);
            c.configure(bank.getSlot(i));
            m.addChild(c, false);
        }
        addNode(m, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "De-Esser";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DE_ESSER;
    }

    public static final class DeEsserParams extends Propagator.NumberedTarget {
        public DeEsserParams(int n) {
            super(n);
        }

        public void configure(final EffectHost.Slot ps) {
            // The on key is not backed by an on parameter: it wraps the slot's bypass toggle in
            // NotBinding, so the published state is derived from bypass.
            setParam(ParamKeys.on, new NotBinding(ps.getParam("bypass").toggleBinding("On", 1)));
            setParam("r", ps.getParam("range").sliderBinding("Range", 0, 1, 0.01f, false, "", 1, 0.5f));
            setParam("x", ps.getParam("xover").sliderBinding("X-Over", 0, 1, 0.01f, false, "", 1, 0.5f));
            setParam("l", ps.getParam("listen").toggleBinding("Listen", 1));
            setParam("enL", ps.getParam("enableListen").toggleBinding("Enable Listen", 1));
        }
    }
}
