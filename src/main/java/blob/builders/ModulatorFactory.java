package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.refkey.ArtKeys;
import blob.tracks.BasePipeline;

/**
 * Builds the input stage of a channel of the numbered-key console (device6.DeviceHandler): the
 * trim under key 148 and the polarity switch under key 479, slot 0.
 */
public final class ModulatorFactory extends AbstractModule<PreFilter, BasePipeline<ArtKeys, ?>> {

    public ModulatorFactory(BasePipeline<ArtKeys, ?> pipeline) {
        super(pipeline);
    }

    public final PreFilter build() {
        ArtKeys keys = factory.pathBuilder;
        PreFilter preamp = new PreFilter();
        preamp.setTrim(floatParam(keys.key148(), io.trim));
        preamp.setInvert(boolParam(keys.key479Slot0(), false));
        return preamp;
    }
}
