/*
 * Exposes a four-slot bass effect as a page of per-slot targets, built by reset like the other
 * list-based effects. Each target binds intensity, crossover, sub level and output gain sliders
 * plus on and solo toggles, and also keeps each bound model in a field.
 */
package blob.effects4;

import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class EnlightenmentBass extends BaseEffect {

    protected EnlightenmentBass(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final DataModelNode m = new ListNode<>(Propagator.class);
        for (int i = 0; i < 4; i++) {
            final EnlightenmentBassParams c = new EnlightenmentBassParams(i);
            c.configure(bank.getSlot(i));
            m.addChild(c, false);
        }
        addNode(m, blob.fx4.ParamKeys.pageKey);
    }

    @Override
    public String getModuleName() {
        return "Enlightenment Bass";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }

    public static final class EnlightenmentBassParams extends Propagator.NumberedTarget {
        public EnlightenmentBassParams(int n) {
            super(n);
        }

        /**
         * configure assigns these fields while registering them, so they stay null until configure
         * runs; the intensity, crossover, on and solo models are public for outside reads, while
         * the two gain models are private.
         */
        public Model<Float> intensityParam, crossFreqParam;
        private Model<Float> bassGainParam, outGainParam;
        public Model<Boolean> activeParam, soloParam;

        public void configure(final EffectHost.Slot ps) {
            // Keys here match the slot parameter names exactly.
            setParam("intensity", this.intensityParam = ps.getParam("intensity").sliderBinding("Intensity", -26, 6, 0.1f, false, " dB", 1, 0.5f));
            setParam("crossFreq", this.crossFreqParam = ps.getParam("crossFreq").sliderBinding("X-Over", 32, 256, 1, false, " Hz", 0, 0.5f));
            setParam("bassGain", this.bassGainParam = ps.getParam("bassGain").sliderBinding("Sub level", -60, 0, 0.1f, false, " dB", 1, 1));
            setParam("outGain", this.outGainParam = ps.getParam("outGain").sliderBinding("Out gain", -24, 0, 0.1f, false, " dB", 1, 1));
            setParam("active", this.activeParam = ps.getParam("active").toggleBinding("On", 1));
            setParam("solo", this.soloParam = ps.getParam("solo").toggleBinding("Solo", 1));
        }
    }
}
