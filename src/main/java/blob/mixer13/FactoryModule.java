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
    /** The same factory, under the name that view-based modules use for it. */
    protected final FACTORY view;
    /** The same factory once more, under the name the strip and send builders use for it. */
    protected final FACTORY strip;
    /** The same factory once more, under the name the section and widget builders use for it. */
    protected final FACTORY host;
    /** The same factory once more, under the name the section builders and view modules use for it. */
    protected final FACTORY module;
    /** The builder's scales, under the name the strip module builders read them by. */
    protected final ChartScales keys;
    /** The same factory once more, under the name the limiter chain builders use for it. */
    protected final FACTORY chain;
    /** The builder's scales again, under the name the limiter chain builders look options up in. */
    protected final ChartScales resources;

    public FactoryModule(FACTORY factory) {
        super(factory.channelSet);
        this.factory = factory;
        this.view = factory;
        this.strip = factory;
        this.host = factory;
        this.module = factory;
        this.keys = factory.clock;
        this.chain = factory;
        this.resources = factory.clock;
    }

}
