package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer37.MicInput;
import blob.refkey.ArtKeys;
import blob.tracks.BasePipeline;

/**
 * Builds the input stage of a channel of the numbered-key console (device6.DeviceHandler): the
 * trim under key 148, the polarity switch under key 479, slot 0, and the channel's head amp (gain
 * key 150, +48V key 151).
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
        // The channel's head amp, which clchannel.ControlBinding writes along with the patched input's.
        preamp.addNode(new MicInput(floatParam(keys.headampGainKey(), io.gain), boolParam(keys.headampPhantomKey(), false)),
                ParamKeys.HeadampParams.headamp);
        return preamp;
    }
}
