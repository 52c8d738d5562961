/*
 * Exposes a single-slot reverb whose decay control depends on the room size. reset binds the
 * slot's parameters directly on the module, including a level on a decibel axis, a room size on a
 * two-bucket metre scale and a decay wrapped in a DependentModel together with the size model. The
 * decay converter, ReverbDecay, checks the size before each conversion or formatting call and
 * swaps in one of three decay scales, rebuilding only when the size band changes.
 */
package blob.effects4;

import blob.ek.BucketScale;
import blob.ek.BucketedScale;
import blob.ek.DelegatingConverter;
import blob.ep.DecibelAxis;
import blob.adapter.DependentModel;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class Reverberator extends BaseEffect {

    protected Reverberator(final EffectHost bank) {
        super(bank);
    }

    @Override
    public void reset() {
        final EffectHost.Slot ps = bank.getSlot(0);
        // The level key reads audioLevel, while the slot's own level parameter is published below
        // as reflectionLevel; keep the two apart when renaming.
        setParam("level", ps.getParam("audioLevel").floatBinding(new DecibelAxis()));
        setParam("pDly", ps.getParam("preDelay").sliderBinding("Pre Delay", 0, 990, 10, false, " ms", 0, 0.5f));
        // The size model is created first because both the size key and the decay converter use
        // this same instance.
        final Model<Float> sizeParam = ps.getParam("roomSize").floatBinding(
            new BucketScale(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(15, 60, 5),
                new BucketedScale.Bucket(60, 90, 15),
            }, "m", 0, "Room size"));
        setParam("size", sizeParam);
        setParam("decay", new DependentModel(
            ps.getParam("decay").floatBinding(new ReverbDecay(sizeParam)),
            sizeParam
        ));
        setParam("reflectionPattern", ps.getParam("pattern").sliderBinding("Pattern", 0, 9, 1, false, "", 0, 0.5f));
        setParam("reflectionLevel", ps.getParam("level").sliderBinding("Refl. Level", 0, 9, 1, false, " dB", 0, 0.5f));
        setParam("loFreq", ps.getParam("lf").sliderBinding("Lo Freq", -7, 7, 1, false, " dB", 0, 0.5f));
        setParam("hiFreq", ps.getParam("hf").sliderBinding("Hi Freq", -7, 7, 1, false, " dB", 0, 0.5f));
        setParam("stereo", ps.getParam("stereo").toggleBinding("Stereo", 1));
        setParam("mix", ps.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1.0f));
        setParam("reverbMute", ps.getParam("muteRev").toggleBinding("Rev Mute", 1));
        setParam("inputMute", ps.getParam("muteIn").toggleBinding("Input Mute", 1));
        setParam("on", ps.getParam("on").toggleBinding("On", 1));
    }

    @Override
    public String getModuleName() {
        return "DN 780 Digital Reverberator";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }

    /**
     * refreshSegments replaces the inherited base and step, and each of the three overrides
     * refreshes before delegating, so their conversions and formatting use the scale for the
     * current size band.
     */
    static final class ReverbDecay extends DelegatingConverter {
        private final Model<Float> sizeParam;
        /**
         * Starts at -1, which no band uses, so the first refresh always builds a scale.
         */
        private int lastIndex = -1;

        ReverbDecay(final Model<Float> m) {
            super(m.getInfo());
            this.sizeParam = m;
            // Called here so base is set before any conversion runs.
            refreshSegments();
        }

        @Override
        public float fractionToRaw(float f) {
            refreshSegments();
            return super.fractionToRaw(f);
        }

        @Override
        public float valueToPosition(float v) {
            refreshSegments();
            return super.valueToPosition(v);
        }

        @Override
        public String formatValue(final float v) {
            refreshSegments();
            return super.formatValue(v);
        }

        // Rebuilds the decay scale whenever the room size moves into another band.
        private void refreshSegments() {
            final int si = sizeIndex();
            // While the band is unchanged the current scale is kept, so repeated calls within one
            // band allocate nothing.
            if (si == lastIndex) return;
            lastIndex = si;
            final BucketedScale.Bucket[] segs;
            // Band 0 bucket bounds run from 0.3 to 8 s, band 1 from 0.4 to 10 s and band 2 from
            // 0.5 to 15 s, so higher size values allow longer decay.
            if (si == 0) {
                segs = new BucketedScale.Bucket[]{
                    new BucketedScale.Bucket(0.3f, 1.1f, 0.2f),
                    new BucketedScale.Bucket(1.1f, 2.5f, 0.1f),
                    new BucketedScale.Bucket(2.5f, 2.9f, 0.2f),
                    new BucketedScale.Bucket(2.9f, 3.2f, 0.3f),
                    new BucketedScale.Bucket(3.2f, 4, 0.4f),
                    new BucketedScale.Bucket(4, 4.8f, 0.8f),
                    new BucketedScale.Bucket(4.8f, 6, 1.2f),
                    new BucketedScale.Bucket(6, 8, 2),
                };
            } else if (si == 1) {
                segs = new BucketedScale.Bucket[]{
                    new BucketedScale.Bucket(0.4f, 1.4f, 0.2f),
                    new BucketedScale.Bucket(1.4f, 2.6f, 0.1f),
                    new BucketedScale.Bucket(2.6f, 3, 0.2f),
                    new BucketedScale.Bucket(3, 3.3f, 0.3f),
                    new BucketedScale.Bucket(3.3f, 3.8f, 0.5f),
                    new BucketedScale.Bucket(3.8f, 4.5f, 0.7f),
                    new BucketedScale.Bucket(4.5f, 5.5f, 1),
                    new BucketedScale.Bucket(5.5f, 6.8f, 1.3f),
                    new BucketedScale.Bucket(6.8f, 8, 1.2f),
                    new BucketedScale.Bucket(8, 10, 2),
                };
            } else {
                segs = new BucketedScale.Bucket[]{
                    new BucketedScale.Bucket(0.5f, 1.5f, 0.2f),
                    new BucketedScale.Bucket(1.5f, 2.7f, 0.1f),
                    new BucketedScale.Bucket(2.7f, 3, 0.3f),
                    new BucketedScale.Bucket(3, 3.4f, 0.4f),
                    new BucketedScale.Bucket(3.4f, 3.8f, 0.4f),
                    new BucketedScale.Bucket(3.8f, 4.5f, 0.7f),
                    new BucketedScale.Bucket(4.5f, 5.5f, 1),
                    new BucketedScale.Bucket(5.5f, 7, 1.5f),
                    new BucketedScale.Bucket(7, 9, 2),
                    new BucketedScale.Bucket(9, 15, 3),
                };
            }
            base = new BucketScale(segs, " s", 1, "Decay");
            // step is copied from the new scale so the inherited step matches base.
            step = base.step;
        }

        /**
         * Maps the size model's value to a band: for example 0.2 gives 0, 0.5 gives 1 and 0.7
         * gives 2; a value equal to a threshold falls into the higher band.
         */
        private int sizeIndex() {
            final float v = sizeParam.getValue();
            if (v >= 0.6674719f) return 2;
            if (v >= 0.33505446) return 1;
            return 0;
        }
    }
}
