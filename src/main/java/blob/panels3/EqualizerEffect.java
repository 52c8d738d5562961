/*
 * Holds the parameter models for several equalizer layouts and repoints the track's EQ whenever
 * the integer preset model changes. applyPreset maps the chosen entry's index to a builder. Each
 * builder makes a fresh NoOpBand that shares the chain's enabled model and binds the shared models
 * under string keys, most paired with a layout-specific scale from resources. The default case
 * hands the track the editable band chain itself. A factory must fill the fields and chain, then
 * call configureIntSource, before applyPreset or dataChanged runs.
 */
package blob.panels3;

import blob.base2.DelegatingBinding;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.eqcurve.FilterResponse;

import java.util.ArrayList;
import java.util.List;

public final class EqualizerEffect extends DataModelNode implements DataListener, IntControl {
    /**
     * These models are shared across layouts. For example, lowFreq is bound as "lowfreq" by the
     * Vt1, R500, V, Al, Bx, V3 and Tube builders, each with a different scale. Switching layout
     * therefore keeps the underlying value.
     */
    Model<Float> bassBoost;
    Model<Float> bassAtten;
    Model<Float> bassFreq;
    Model<Float> bassBandwidth;
    Model<Float> midBoost;
    Model<Float> highAtten;
    /**
     * Bound as "mfreq" in the Pultec layout only; it is separate from midFreq, which the other
     * layouts use.
     */
    Model<Float> pultecMidFreq;
    Model<Float> highShelfFreq;
    Model<Float> lowFreq;
    Model<Float> lowGain;
    Model<Float> lowMidFreq;
    Model<Float> lowMidGain;
    /**
     * hiMidFreq, hiMidGain and hiGain belong to the V layout ("himid…", "higain"), while
     * highMidFreq and highMidGain below belong to Vt1 ("highmid…"). These are two distinct pairs
     * under different keys.
     */
    Model<Float> hiMidFreq;
    Model<Float> hiMidGain;
    Model<Float> hiGain;
    Model<Float> highMidFreq;
    Model<Float> highMidGain;
    Model<Boolean> lowShelf;
    Model<Boolean> highShelf;
    Model<Boolean> filter;
    Model<Boolean> peakNotch;
    Model<Boolean> phase;
    Model<Float> midFreq;
    Model<Float> midGain;
    Model<Float> highFreq;
    Model<Float> highGain;
    /**
     * lowCut and highCut appear only in Bx, under the keys "lc" and "hi".
     */
    Model<Float> lowCut;
    Model<Float> highCut;
    Model<Float> solBassFreq;
    Model<Float> solBassGain;
    Model<Float> tenKGain;
    Model<Float> level;
    /**
     * Exposed in the V3 layout under the key "hiShelf" with the eqV3HiCut scale; highQ appears
     * there as "hiq".
     */
    Model<Float> lowPass;
    Model<Boolean> highQ;
    Model<Boolean> lowType;
    Model<Boolean> highType;
    /**
     * The editable multi-band editor. It is the default target, and every builder reads its
     * enabled model, so it must be set before any preset is applied.
     */
    BandEditor chain;
    private final ChartScales resources;
    /**
     * Stays null until configureIntSource runs, and applyPreset dereferences it without a check.
     */
    private Model<Integer> presetMode;
    private final Track sink;

    public EqualizerEffect(Track track, ChartScales scales) {
        sink = track;
        resources = scales;
    }

    @Override
    public final void configureIntSource(Model<Integer> source) {
        // Runs the interface's default setup first, then keeps the model so getIntSource and
        // applyPreset can read it.
        IntControl.super.configureIntSource(source);
        presetMode = source;
    }

    @Override
    public final Model<Integer> getIntSource() {
        return presetMode;
    }

    public final void applyPreset(Integer integer) {
        // Switches on the choice's index rather than on the raw integer: getChoice translates the
        // value into a choice first. For example, a value whose choice has index 5 selects the Sol
        // layout.
        switch (presetMode.getInfo().getChoice(integer).index) {
            case 1:
                sink.setEq(buildPultecSettings());
                return;
            case 2:
                sink.setEq(buildVSettings());
                return;
            case 3:
                sink.setEq(buildAlSettings());
                return;
            case 4:
                sink.setEq(buildBxSettings());
                return;
            case 5:
                sink.setEq(buildSolSettings());
                return;
            case 6:
                sink.setEq(buildTubeSettings());
                return;
            case 7:
                sink.setEq(buildV3Settings());
                return;
            case 8:
                sink.setEq(buildR500Settings());
                return;
            case 9:
                sink.setEq(buildVt1Settings());
                return;
            // Covers index 0 and any index outside 1 to 9.
            default:
                // Unlike the other cases, this passes the live editor, not a freshly built
                // NoOpBand.
                sink.setEq(chain);
                return;
        }
    }

    private NoOpBand buildVt1Settings() {
        // Every call allocates a new band, so each preset switch hands the track a new object even
        // when the layout is unchanged.
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // Vt1 uses its own frequency scales but takes the R500 gain scale for all four gains and
        // the R500 high-frequency scale.
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqVt1LoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqR500Gain")));
        band.setParam("lowmidfreq", new DelegatingBinding.OverrideDescriptorBinding(lowMidFreq, resources.getScale("eqVt1LoMidFreq")));
        band.setParam("lowmidgain", new DelegatingBinding.OverrideDescriptorBinding(lowMidGain, resources.getScale("eqR500Gain")));
        band.setParam("highmidfreq", new DelegatingBinding.OverrideDescriptorBinding(highMidFreq, resources.getScale("eqVt1MidFreq")));
        band.setParam("highmidgain", new DelegatingBinding.OverrideDescriptorBinding(highMidGain, resources.getScale("eqR500Gain")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqR500HiFreq")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqR500Gain")));
        // The type switches are bound directly without a scale, and the same models are shared
        // with the R500 layout.
        band.setParam("lowtype", lowType);
        band.setParam("hightype", highType);
        return band;
    }

    private NoOpBand buildR500Settings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqR500LoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqR500Gain")));
        band.setParam("midfreq", new DelegatingBinding.OverrideDescriptorBinding(midFreq, resources.getScale("eqR500MiFreq")));
        band.setParam("midgain", new DelegatingBinding.OverrideDescriptorBinding(midGain, resources.getScale("eqR500Gain")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqR500HiFreq")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqR500Gain")));
        band.setParam("lowtype", lowType);
        band.setParam("hightype", highType);
        return band;
    }

    private NoOpBand buildVSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqVLoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqVGain")));
        band.setParam("lowmidfreq", new DelegatingBinding.OverrideDescriptorBinding(lowMidFreq, resources.getScale("eqVMiFreq")));
        band.setParam("lowmidgain", new DelegatingBinding.OverrideDescriptorBinding(lowMidGain, resources.getScale("eqVGain")));
        // The V layout uses the "himid…" and "higain" keys with their own models, and eqVGain for
        // all four gains.
        band.setParam("himidfreq", new DelegatingBinding.OverrideDescriptorBinding(hiMidFreq, resources.getScale("eqVHiFreq")));
        band.setParam("himidgain", new DelegatingBinding.OverrideDescriptorBinding(hiMidGain, resources.getScale("eqVGain")));
        band.setParam("higain", new DelegatingBinding.OverrideDescriptorBinding(hiGain, resources.getScale("eqVGain")));
        return band;
    }

    private NoOpBand buildPultecSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // Both boost models share eqPBoost and both attenuation models share eqPAtt; "hsfreq"
        // takes the eqPHiAtt scale.
        band.setParam("bboost", new DelegatingBinding.OverrideDescriptorBinding(bassBoost, resources.getScale("eqPBoost")));
        band.setParam("batten", new DelegatingBinding.OverrideDescriptorBinding(bassAtten, resources.getScale("eqPAtt")));
        band.setParam("bfreq", new DelegatingBinding.OverrideDescriptorBinding(bassFreq, resources.getScale("eqPLoFreq")));
        band.setParam("bbwidth", new DelegatingBinding.OverrideDescriptorBinding(bassBandwidth, resources.getScale("eqPBw")));
        band.setParam("mboost", new DelegatingBinding.OverrideDescriptorBinding(midBoost, resources.getScale("eqPBoost")));
        band.setParam("hatten", new DelegatingBinding.OverrideDescriptorBinding(highAtten, resources.getScale("eqPAtt")));
        band.setParam("mfreq", new DelegatingBinding.OverrideDescriptorBinding(pultecMidFreq, resources.getScale("eqPHiFreq")));
        band.setParam("hsfreq", new DelegatingBinding.OverrideDescriptorBinding(highShelfFreq, resources.getScale("eqPHiAtt")));
        return band;
    }

    private NoOpBand buildAlSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // The Al layout binds three boolean switches directly, then three frequency/gain pairs,
        // with one eqAlGain scale for all three gains.
        band.setParam("lowshelf", lowShelf);
        band.setParam("highshelf", highShelf);
        band.setParam("filter", filter);
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqAlLoFreq")));
        band.setParam("midfreq", new DelegatingBinding.OverrideDescriptorBinding(midFreq, resources.getScale("eqAlMiFreq")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqAlHiFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqAlGain")));
        band.setParam("midgain", new DelegatingBinding.OverrideDescriptorBinding(midGain, resources.getScale("eqAlGain")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqAlGain")));
        return band;
    }

    private NoOpBand buildBxSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // The Bx layout adds the cut filters to a low/high frequency and gain set, and both gains
        // use eqBxGain.
        band.setParam("lc", new DelegatingBinding.OverrideDescriptorBinding(lowCut, resources.getScale("eqBxLoCut")));
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqBxLoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqBxGain")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqBxGain")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqBxHiFreq")));
        band.setParam("hi", new DelegatingBinding.OverrideDescriptorBinding(highCut, resources.getScale("eqBxHiCut")));
        return band;
    }

    private NoOpBand buildSolSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // Sol uses its own bass models rather than lowFreq/lowGain, but shares midFreq/midGain
        // with other layouts. The bass and mid gains both use eqSolGainBoost.
        band.setParam("bassfreq", new DelegatingBinding.OverrideDescriptorBinding(solBassFreq, resources.getScale("eqSolLoFreq")));
        band.setParam("bassgain", new DelegatingBinding.OverrideDescriptorBinding(solBassGain, resources.getScale("eqSolGainBoost")));
        band.setParam("midfreq", new DelegatingBinding.OverrideDescriptorBinding(midFreq, resources.getScale("eqSolMiFreq")));
        band.setParam("midgain", new DelegatingBinding.OverrideDescriptorBinding(midGain, resources.getScale("eqSolGainBoost")));
        band.setParam("10kGain", new DelegatingBinding.OverrideDescriptorBinding(tenKGain, resources.getScale("eqSolHiGain")));
        band.setParam("level", new DelegatingBinding.OverrideDescriptorBinding(level, resources.getScale("eqSolLevel")));
        // The same phase model is also bound by the V3 layout.
        band.setParam("peaknotch", peakNotch);
        band.setParam("phase", phase);
        return band;
    }

    private NoOpBand buildV3Settings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqV3LoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqV3Gain")));
        band.setParam("midfreq", new DelegatingBinding.OverrideDescriptorBinding(midFreq, resources.getScale("eqV3MiFreq")));
        band.setParam("midgain", new DelegatingBinding.OverrideDescriptorBinding(midGain, resources.getScale("eqV3Gain")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqV3HiFreq")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqV3Gain")));
        band.setParam("hiShelf", new DelegatingBinding.OverrideDescriptorBinding(lowPass, resources.getScale("eqV3HiCut")));
        // The V3 layout binds highQ and phase directly, without a scale.
        band.setParam("hiq", highQ);
        band.setParam("phase", phase);
        return band;
    }

    private NoOpBand buildTubeSettings() {
        NoOpBand band = new NoOpBand(chain.getEnabled());
        // All three Tube gains use the eqTubLvl scale.
        band.setParam("lowfreq", new DelegatingBinding.OverrideDescriptorBinding(lowFreq, resources.getScale("eqTubLoFreq")));
        band.setParam("lowgain", new DelegatingBinding.OverrideDescriptorBinding(lowGain, resources.getScale("eqTubLvl")));
        band.setParam("midfreq", new DelegatingBinding.OverrideDescriptorBinding(midFreq, resources.getScale("eqTubMiFreq")));
        band.setParam("midgain", new DelegatingBinding.OverrideDescriptorBinding(midGain, resources.getScale("eqTubLvl")));
        band.setParam("highfreq", new DelegatingBinding.OverrideDescriptorBinding(highFreq, resources.getScale("eqTubHiFreq")));
        band.setParam("highgain", new DelegatingBinding.OverrideDescriptorBinding(highGain, resources.getScale("eqTubLvl")));
        return band;
    }

    @Override
    public final void dataChanged(Object value, Object context) {
        // Casts the value to Integer, so this listener only works on an integer model such as
        // presetMode.
        applyPreset((Integer) value);
    }

    /**
     * A LevelsEffect with no channels and no curve. Every processing hook does nothing and returns
     * an empty array, an empty list, zero, false or null. It only carries the enabled model and
     * the named params the builders attach.
     */
    static final class NoOpBand extends LevelsEffect {
        public NoOpBand(Model<Boolean> enabled) {
            setEnabled(enabled);
        }

        @Override
        public final BandNode[] getChannels() {
            // Returns a new empty array on each call.
            return new BandNode[0];
        }

        @Override
        public final void applyTo(Object context) { }

        @Override
        public final void updateBand(Band band, int i, Object context) { }

        @Override
        public final CurveFunction getCurve() {
            // Callers must cope with a null curve for these layouts.
            return null;
        }

        @Override
        public final boolean processBand(FilterResponse filterResponse, float[] fs, Band band, int i, boolean b) {
            // Reports false for every band, without touching the response or the float array.
            return false;
        }

        @Override
        public final float responseFor(Scales scales, Band band, int i) {
            return 0;
        }

        @Override
        public final float attenuationFor(Scales scales, Band band, int i) {
            return 0;
        }

        @Override
        public final List<Model<Float>> getLevels() {
            // Returns a new empty mutable list on each call.
            return new ArrayList<>();
        }
    }
}
