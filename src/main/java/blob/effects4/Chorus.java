/*
 * Exposes a two-slot chorus to the rack as a page of parameters. reset creates one numbered target
 * per host slot, binds it through configure and adds it to a list node stored under the page key.
 * Each target publishes the slot's on, stereo and mix controls plus a preset choice and depth,
 * rate and width sliders, several of them under short keys that differ from the slot parameter
 * names.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class Chorus extends BaseEffect {
    protected Chorus(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final DataModelNode m = new ListNode<>(Propagator.class);
        for (int i = 0; i < 2; i++) {
            final ChorusParams c = new ChorusParams(i);
            c.configure(bank.getSlot(i));
            m.addChild(c, false);
        }
        addNode(m, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "Chorus";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MODULATION;
    }

    public static final class ChorusParams extends Propagator.NumberedTarget {
        public ChorusParams(int n) {
            super(n);
        }

        public void configure(final EffectHost.Slot ps) {
            setParam(ParamKeys.on, ps.getParam("on").toggleBinding("On", 1));
            // The preset parameter is read as an integer and shown through a five-entry choice
            // scale; it is published under the key p, not preset, so lookups must use the short
            // key.
            setParam("p", ps.getParam("preset").integerBinding(
                new ChoiceScale("Preset", new TextChoice[]{
                    new TextChoice("None", 0, -1),
                    new TextChoice("Slow", 1, 0),
                    new TextChoice("Deep", 2, 1),
                    new TextChoice("Medium", 3, 2),
                    new TextChoice("Fast", 4, 3)
                })
            ));
            setParam("stereoIn", ps.getParam("stereoIn").toggleBinding("Stereo", 1));
            setParam("d", ps.getParam("depth").sliderBinding("Depth", 0, 100, 1, false, " %", 0, 0.5f));
            setParam("r", ps.getParam("rate").sliderBinding("Rate", 0.1f, 2, 400, true, " Hz", 2, 0.5f));
            setParam("w", ps.getParam("width").sliderBinding("Width", 0, 100, 1, false, " %", 0, 0.5f));
            setParam(ParamKeys.mix, ps.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
        }
    }
}
