/*
 * Exposes a four-channel limiter to the rack as one page of parameters. reset builds a list node
 * holding one numbered parameter target per slot, configures each target from the matching host
 * slot, and attaches the list under the page key, so target i is always bound to host slot i. Each
 * target binds the slot's named parameters to toggles and bounded sliders: a gain stage, separate
 * low and high band threshold, attack and release settings, a crossover, knee type and output
 * stages.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class ChannelLimiter extends BaseEffect {
    protected ChannelLimiter(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final DataModelNode m = new ListNode<>(Propagator.class);
        // Targets are numbered 0 to 3 and each reads the host slot with the same number, so the
        // loop count must not exceed the slots the host provides.
        for (int i = 0; i < 4; i++) {
            final ChannelLimiterParams c = new ChannelLimiterParams(i);
            c.configure(bank.getSlot(i));
            m.addChild(c, false);
        }
        addNode(m, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "Channel Limiter";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.DYNAMICS;
    }

    public static final class ChannelLimiterParams extends Propagator.NumberedTarget {
        public ChannelLimiterParams(int n) {
            super(n);
        }

        public void configure(final EffectHost.Slot ps) {
            setParam(ParamKeys.on, ps.getParam("on").toggleBinding("On", 1));
            setParam("mode", ps.getParam("mode").toggleBinding("Brickwall", 1));
            setParam("inputGain", ps.getParam("inputGain").sliderBinding("Input Gain", -20, 40, 0.01f, false, " dB", 2, 0.5f));
            setParam("thresholdLo", ps.getParam("thresholdLo").sliderBinding("Threshold", -30, 24, 0.01f, false, " dB", 2, 0.5f));
            setParam("attackLo", ps.getParam("attackLo").sliderBinding("Attack", 0.4f, 200, 0.1f, false, " ms", 1, 0.5f));
            setParam("releaseLo", ps.getParam("releaseLo").sliderBinding("Release", 10, 2000, 0.1f, false, " ms", 1, 0.5f));
            setParam("xoverEnable", ps.getParam("xoverEnable").toggleBinding("X-Over", 1));
            setParam("xover", ps.getParam("xover").sliderBinding("Crossover", 16, 25000, 400, true, " Hz", 2, 0.5f));
            // The low and high band threshold, attack and release sliders share the same labels,
            // so only the key (Lo or Hi suffix) tells the two bands apart.
            setParam("thresholdHi", ps.getParam("thresholdHi").sliderBinding("Threshold", -30, 24, 0.01f, false, " dB", 2, 0.5f));
            setParam("attackHi", ps.getParam("attackHi").sliderBinding("Attack", 0.4f, 200, 0.1f, false, " ms", 1, 0.5f));
            setParam("releaseHi", ps.getParam("releaseHi").sliderBinding("Release", 10, 2000, 0.1f, false, " ms", 1, 0.5f));
            setParam("kneeType", ps.getParam("kneeType").toggleBinding("Soft", 1));
            setParam("inputGain", ps.getParam("inputGain").sliderBinding("Input Gain", -20, 40, 0.01f, false, " dB", 2, 0.5f));
            setParam("outputGain", ps.getParam("outputGain").sliderBinding("Output Gain", -20, 0, 0.01f, false, " dB", 2, 0.5f));
            setParam("attack", ps.getParam("attack").sliderBinding("Attack", 0.05f, 1, 0.01f, false, " ms", 2, 0.5f));
            setParam("release", ps.getParam("release").sliderBinding("Release", 10, 500, 0.1f, false, " ms", 1, 0.5f));
        }
    }
}
