/*
 * Exposes a four-slot dual-band de-esser as a page of per-slot targets, built by reset like the
 * other list-based effects. Each target binds an on toggle plus, for each band, an active toggle
 * and a reduction slider from 3 to 14 dB, with a frequency toggle for the low band only.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class DualDeEsser extends BaseEffect {
    protected DualDeEsser(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final DataModelNode m = new ListNode<>(Propagator.class);
        for (int i = 0; i < 4; i++) {
            final DualDeEsserParams c = new DualDeEsserParams(i);
            c.configure(bank.getSlot(i));
            m.addChild(c, false);
        }
        addNode(m, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "Dual De-Esser";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DE_ESSER;
    }

    public static final class DualDeEsserParams extends Propagator.NumberedTarget {
        public DualDeEsserParams(int n) {
            super(n);
        }

        public void configure(final EffectHost.Slot ps) {
            // Published keys are short forms of slot parameter names that all end in One, and the
            // on key reads the active parameter.
            setParam(ParamKeys.on, ps.getParam("active").toggleBinding("On", 1));
            setParam("loRed", ps.getParam("lowBandReductionOne").sliderBinding("Lo-Reduction", 3, 14, 0.1f, false, " dB", 1, 0.5f));
            setParam("loOn", ps.getParam("lowBandActiveOne").toggleBinding("Lo Band", 1));
            setParam("loFreq", ps.getParam("lowBandFrequencyOne").toggleBinding("6k/7k", 1));
            setParam("hiRed", ps.getParam("highBandReductionOne").sliderBinding("Hi-Reduction", 3, 14, 0.1f, false, " dB", 1, 0.5f));
            setParam("hiOn", ps.getParam("highBandActiveOne").toggleBinding("Hi Band", 1));
        }
    }
}
