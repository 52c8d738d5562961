package blob.effectconfig;

import blob.effects11.Compressor;

/**
 * Provides the labels of the compressor of the de-esser registry (dmixmodules.DeEsserEffect): the
 * same "Compressor"/"Comp" labels as the other registries' compressors.
 */
public final class EffectConfig extends Compressor {

    @Override
    public final String getName() {
        return nameOf(0);
    }

    @Override
    public final String getShortName() {
        return nameOf(1);
    }
}
