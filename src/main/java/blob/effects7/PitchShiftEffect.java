/*
 * Builds two parallel sets of pitch-shift parameters from a block of eight bank taps and attaches
 * them under one list node; each set has shift, delay, feedback and pan. reset passes base tap 245
 * and a shift range of 24. addShiftBands collects both sets as children of the list before
 * propagating that list to the parameters under the page key.
 */
package blob.effects7;

import blob.amf0.Codecs;
import blob.multifx.MultiFxEngine;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.tuning.TuningParam;

public class PitchShiftEffect extends EffectBase {
    public PitchShiftEffect(MultiFxEngine bank) {
        super(bank);
    }

    @Override
    public void reset() {
        addShiftBands(245, 24);
    }

    /**
     * Shift, delay and feedback for set i sit at base + 3i through base + 3i + 2, and the pans
     * follow both sets. With base 245, set 1 uses taps 245 to 247 and pan 251, and set 2 uses 248
     * to 250 and pan 252.
     */
    final void addShiftBands(int base, int range) {
        ListNode<Propagator> parent = new ListNode<Propagator>(Propagator.class);
        Propagator[] paramSets = {new Propagator.NamedTarget("1"), new Propagator.NamedTarget("2")};
        for (int i = 0; i < paramSets.length; i++) {
            Propagator set = paramSets[i];
            TuningParam shiftTap = bank.taps[base + i * 3];
            shiftTap.codec = Codecs.integerCodec;
            // Shift is symmetric around zero, running from -range to range, so -24 to 24 for
            // reset's call; its keys become shift1 and shift2.
            set.setParam("shift" + (i + 1), shiftTap.createNumber("Shift",
                    -1 * range, range, 1, false, "", 0, 0.5f));
            TuningParam delayTap = bank.taps[base + 1 + i * 3];
            delayTap.codec = Codecs.integerCodec;
            set.setParam("delay" + (i + 1), delayTap.createNumber("Delay",
                    0, 1000, 5, false, " ms", 0, 0));
            TuningParam feedbackTap = bank.taps[base + 2 + i * 3];
            feedbackTap.codec = Codecs.integerCodec;
            set.setParam("feedback" + (i + 1), feedbackTap.createNumber("Feedback",
                    0, 99, 1, false, "", 0, 0));

            // Pan taps follow after both sets of shift/delay/feedback taps
            TuningParam panTap = bank.taps[base + 6 + i];
            panTap.codec = Codecs.integerCodec;
            set.setParam("pan" + (i + 1), panTap.createNumber("Pan",
                    -99, 99, 1, false, "", 0, 0.5f));
            parent.addChild(set, false);
        }
        // Propagation runs only after both sets have been added, so both reach the parameters
        // together.
        propagateToParams(parent, ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "Pitch Shift";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.PITCH;
    }
}
