/*
 * Assembles an EqualizerEffect. It first builds the editable band chain, then one model for each
 * layout parameter path. An integer preset model is then derived from a float model, using a
 * converter with the "peqModel" scale. The order is required: chain and fields first, then
 * configureIntSource, because applyPreset reads both. Finally the effect listens to the preset
 * model and is applied once, so the track has an EQ right after creation.
 */
package blob.panels3;

import blob.base2.FloatRangeConverter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;
import blob.scale.BaseScale;

public final class EqualizerEffectFactory extends AbstractModule<EqualizerEffect, CompressorProcessor> {
    /**
     * Must be set before createEffect. The first and last bands get type controls; with 1, band 0
     * is both and gets the peqBandF scale, and with 0 the chain has no bands.
     */
    public int bandCount = 4;

    public EqualizerEffectFactory(CompressorProcessor factory) {
        super(factory);
    }

    public final EqualizerEffect createEffect() {
        EqualizerEffect effect = new EqualizerEffect(factory.output, io);
        // Assigned first because the default preset and every builder read chain.
        effect.chain = buildBandChain();
        effect.bassBoost = floatParam(factory.paths.eqPath("bboost"), null);
        effect.bassAtten = floatParam(factory.paths.eqPath("batten"), null);
        effect.bassFreq = floatParam(factory.paths.eqPath("bfreq"), null);
        effect.bassBandwidth = floatParam(factory.paths.eqPath("bbwidth"), null);
        effect.midBoost = floatParam(factory.paths.eqPath("mboost"), null);
        effect.highAtten = floatParam(factory.paths.eqPath("hatten"), null);
        effect.pultecMidFreq = floatParam(factory.paths.eqPath("mfreq"), null);
        effect.highShelfFreq = floatParam(factory.paths.eqPath("hsfreq"), null);
        effect.lowFreq = floatParam(factory.paths.eqPath("lowfreq"), null);
        effect.lowGain = floatParam(factory.paths.eqPath("lowgain"), null);
        effect.lowMidFreq = floatParam(factory.paths.eqPath("lowmidfreq"), null);
        effect.lowMidGain = floatParam(factory.paths.eqPath("lowmidgain"), null);
        effect.hiMidFreq = floatParam(factory.paths.eqPath("himidfreq"), null);
        effect.hiMidGain = floatParam(factory.paths.eqPath("himidgain"), null);
        effect.hiGain = floatParam(factory.paths.eqPath("higain"), null);
        effect.highMidFreq = floatParam(factory.paths.eqPath("highmidfreq"), null);
        effect.highMidGain = floatParam(factory.paths.eqPath("highmidgain"), null);
        effect.lowShelf = boolParam(factory.paths.eqPath("lowshelf"), false);
        effect.highShelf = boolParam(factory.paths.eqPath("highshelf"), false);
        effect.filter = boolParam(factory.paths.eqPath("filter"), false);
        effect.midFreq = floatParam(factory.paths.eqPath("midfreq"), null);
        effect.midGain = floatParam(factory.paths.eqPath("midgain"), null);
        effect.highFreq = floatParam(factory.paths.eqPath("highfreq"), null);
        effect.highGain = floatParam(factory.paths.eqPath("highgain"), null);
        effect.lowCut = floatParam(factory.paths.eqPath("lowcut"), null);
        effect.highCut = floatParam(factory.paths.eqPath("highcut"), null);
        effect.solBassFreq = floatParam(factory.paths.eqPath("bassfreq"), null);
        effect.solBassGain = floatParam(factory.paths.eqPath("bassgain"), null);
        effect.peakNotch = boolParam(factory.paths.eqPath("peaknotch"), false);
        effect.phase = boolParam(factory.paths.eqPath("phase"), false);
        effect.tenKGain = floatParam(factory.paths.eqPath("10kGain"), null);
        effect.level = floatParam(factory.paths.eqPath("level"), null);
        effect.lowPass = floatParam(factory.paths.eqPath("lowpass"), null);
        effect.highQ = boolParam(factory.paths.eqPath("midBandHighQ"), false);
        effect.lowType = boolParam(factory.paths.eqPath("lowtype"), false);
        effect.highType = boolParam(factory.paths.eqPath("hightype"), false);
        // The scale is supplied lazily through the lambda, so it is looked up from io when the
        // converter asks for it.
        Model<Integer> intSource = new FloatRangeConverter(floatParam(factory.paths.eqModelPath(), null),
                () -> io.getScale("peqModel"));
        effect.configureIntSource(intSource);
        // Registered after configureIntSource, so later preset changes rerun applyPreset with
        // presetMode already set.
        intSource.addListener((DataListener) effect);
        // Applies the current preset immediately, since the listener only fires on later changes.
        effect.applyPreset(intSource.getValue());
        return effect;
    }

    private BandEditor buildBandChain() {
        BandEditor editor = new BandEditor(this.factory);
        // The whole chain's enabled flag defaults to true, and each band's flag below also
        // defaults to true.
        editor.setEnabled(boolParam(factory.paths.getNumberFormat(), true));
        BandNode[] bands = new BandNode[bandCount];
        for (int i = 0; i < bands.length; i++) {
            BandNode band = new BandNode(i, editor);
            band.setEnabled(boolParam(factory.paths.formatValue(i), true));
            // Defaults are Q 0.5, frequency 0.0 and gain 0.0. Each model is also handed to the
            // registry.
            Model<Float> quality = paramSource.forFloat(factory.paths.formatRange(i, bandCount), 0.5F, io.qValue);
            band.setQ(quality);
            registry.addHandler(quality);
            Model<Float> freq = paramSource.forFloat(factory.paths.formatCoordinate(i, bandCount), 0.0F, io.freqScale);
            band.setFreq(freq);
            registry.addHandler(freq);
            Model<Float> gain = paramSource.forFloat(factory.paths.formatPair(i, bandCount), 0.0F, io.eqGain);
            band.setGain(gain);
            registry.addHandler(gain);
            // Only the edge bands get a type model; with bandCount 4 these are bands 0 and 3.
            if (i == 0 || i == bandCount - 1) {
                Model<Boolean> bit = boolParam(factory.paths.eqBandOpPath(i), false);
                BaseScale scale;
                if (i == 0) {
                    scale = io.getScale("peqBandF");
                } else {
                    scale = io.getScale("peqBandL");
                }
                Model<Float> type = floatParam(factory.paths.formatOffset(i, bandCount), null);
                // Written with a null context before the converter and listener exist, so
                // ModeListener never sees this initial value.
                type.setValue(Float.valueOf(1.0F), null);
                Model converted = new FloatRangeConverter(type, scale);
                band.setType(converted);
                // From now on, each type change with a non-null context updates this band's
                // boolean at eqBandOpPath.
                converted.addListener(new ModeListener(bit));
            }
            bands[i] = band;
        }
        editor.setBands(bands);
        // Applied once with a null context after all bands are attached.
        editor.applyTo((Object) null);
        return editor;
    }

    /**
     * Mirrors a band's integer type into a boolean that is false only when the type is 3. Changes
     * carrying a null context are ignored.
     */
    static final class ModeListener implements DataListener {
        private final Model<Boolean> target;

        private ModeListener(Model<Boolean> model) {
            this.target = model;
        }

        private void applyMode(Integer type, Object context) {
            if (context != null) {
                target.setValue(type != 3, context);
            }
        }

        @Override
        public final void dataChanged(Object value, Object context) {
            applyMode((Integer) value, context);
        }
    }
}
