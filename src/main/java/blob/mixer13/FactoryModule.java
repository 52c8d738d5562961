package blob.mixer13;

import blob.ek.ChartScales;
import blob.mixer37.MixerBase;
import blob.pipeline.ChannelBuilder;

/**
 * Base for modules built from a channel builder; the parameter context is taken from the builder's
 * channel set.
 */
public class FactoryModule<FACTORY extends ChannelBuilder<?>> extends ParamFactory<MixerBase<?>> {

    protected final FACTORY factory;
    /** The builder's scales, under the name the strip module builders read them by. */
    protected final ChartScales keys;

    public FactoryModule(FACTORY factory) {
        super(factory.channelSet);
        this.factory = factory;
        this.keys = factory.clock;
    }

}
