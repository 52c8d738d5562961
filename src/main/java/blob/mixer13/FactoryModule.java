/*
 * A parameter factory over a channel builder's channel set that also keeps the builder itself for
 * subclasses.
 */
package blob.mixer13;

import blob.mixer37.MixerBase;
import blob.pipeline.ChannelBuilder;

public class FactoryModule<FACTORY extends ChannelBuilder<?>> extends ParamFactory<MixerBase<?>> {

    protected final FACTORY factory;

    public FactoryModule(FACTORY factory) {
        super(factory.channelSet);
        this.factory = factory;
    }

}
