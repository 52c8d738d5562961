package blob.compressor;

import blob.effect7.BaseEffect;
import blob.mixer13.SourceRouting;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A channel compressor with the modes the console's scene records carry (preset2.PresetWriter
 * sets it from a scene): threshold, ratio, attack, knee, release, makeup and mix for every mode,
 * and the fields of the ducker (mode 6), the two-band compressor (mode 9), the expander (mode 2)
 * and the de-esser (mode 8), with its bypass and insert switches, its key filter and its
 * side-chain. The builder that makes it sets the models it has; the others stay null.
 */
public class Compressor extends BaseEffect {
    public Model<Float> threshold, ratio, attack, knee, release, makeup, mix;
    public Model<Boolean> autoRelease, bypassed, inserted;
    public Model<Boolean> duckEnabled, expanderGate, expanderLink, deEsserListen;
    public Model<Float> deEsserFrequency, deEsserRange;
    public Model<Boolean> enabled;
    public Model<Integer> mode, duckSource;
    public Model<Float> duckThreshold, duckDepth, duckRelease;
    public Model<Float> lowSplit, highSplit, lowBandGain, highBandGain, bandRatio;
    public Model<Float> expanderRange, expanderHold;
    /** The key filter: its on switch, frequency and width, by key. */
    public final KeyFilter keyFilter = new KeyFilter();
    public SourceRouting sidechain;

    public final Model<Integer> getMode() {
        return mode;
    }

    public final Model<Integer> getDuckSource() {
        return duckSource;
    }

    public final Model<Float> getDuckThreshold() {
        return duckThreshold;
    }

    public final Model<Float> getDuckDepth() {
        return duckDepth;
    }

    public final Model<Float> getDuckRelease() {
        return duckRelease;
    }

    public final Model<Float> getLowSplit() {
        return lowSplit;
    }

    public final Model<Float> getHighSplit() {
        return highSplit;
    }

    public final Model<Float> getLowBandGain() {
        return lowBandGain;
    }

    public final Model<Float> getHighBandGain() {
        return highBandGain;
    }

    public final Model<Float> getBandRatio() {
        return bandRatio;
    }

    public final Model<Float> getExpanderRange() {
        return expanderRange;
    }

    public final Model<Float> getExpanderHold() {
        return expanderHold;
    }

    @Override
    public Model<Boolean> getEnabled() {
        return enabled;
    }

    @Override
    public List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(threshold, ratio, makeup);
    }

    /** The compressor's modes are chosen through its mode model, not as channels. */
    @Override
    public int getChannelCount() {
        return 0;
    }

    @Override
    public boolean isChannelEnabled(int channelIndex) {
        return false;
    }

    /** Selects mode channelIndex. */
    @Override
    public void selectChannel(int channelIndex) {
        if (mode != null) {
            mode.setValue(channelIndex, this);
        }
    }

    @Override
    public Model<Float> getGain() {
        return makeup;
    }

    @Override
    public Model<Float> getMix() {
        return mix;
    }

    @Override
    public Model<Float> getPan() {
        return null;
    }

    @Override
    public Model<Float> getTone() {
        return null;
    }

    @Override
    public Model<Float> getDecay() {
        return knee;
    }

    @Override
    public Model<Float> getAttack() {
        return attack;
    }

    @Override
    public Model<Float> getRelease() {
        return release;
    }

    @Override
    public Model<Float> getThreshold() {
        return threshold;
    }

    @Override
    public Model<Float> getRatio() {
        return ratio;
    }

    @Override
    public Model<Integer> getParallelGroup() {
        return mode;
    }

    @Override
    public SourceRouting getSidechainSource() {
        return sidechain;
    }

    /** The models of the compressor's key filter, by key; a key with no model gives null. */
    public static final class KeyFilter {
        private final Map<String, Model<?>> params = new HashMap<>();

        public <T> void setParam(Key<T> key, Model<T> model) {
            params.put(key.name, model);
        }

        @SuppressWarnings("unchecked")
        public <T> Model<T> getParam(Key<T> key) {
            return (Model<T>) params.get(key.name);
        }
    }
}
