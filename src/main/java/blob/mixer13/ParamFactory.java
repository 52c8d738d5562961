package blob.mixer13;

import blob.adapter2.AdapterFactory;
import blob.ek.ChartScales;
import blob.ek.ConverterProvider;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.scale.Scale;
import blob.validation.Validator;

/**
 * Creates parameter models from the channel set's adapter factory and registers each one with the
 * controller's event router before returning it.
 */
public class ParamFactory<C extends MixerBase> {

    protected final C context;
    /** The same host under the names that subclasses use for it; set with context. */
    protected final C owner, device, mixer, host, source;
    /** The same host again, under the name the eq builders use for it; set with context. */
    protected final C channelSet;
    /** The same host again, under the name the CL section builders use for it; set with context. */
    protected final C effect;
    protected final ChartScales io;
    /** The meters again, under the name that subclasses use for them; set with io. */
    protected final ChartScales scales;
    /** The meters again, under the name the head amp builders read the input gain scale from; set with io. */
    protected final ChartScales defaults;
    protected final EventRouter registry;
    /** The router again, under the name that subclasses use for it; set with registry. */
    protected final EventRouter router;
    /** The router again, under the name the show builders use for it; set with registry. */
    protected final EventRouter controller;
    /** The router again, under the name the Qu send builder dispatches its models by; set with registry. */
    protected final EventRouter paramDispatcher;
    /** The router again, under the name the chain and state builders register their models with; set with registry. */
    protected final EventRouter appHost;
    /** The router again, under the name the dynamics model builders register their slots with; set with registry. */
    protected final EventRouter paramRegistry;
    /** The router again, under the name the DM7 routing options register their port models with; set with registry. */
    protected final EventRouter eventRouter;
    protected final AdapterFactory paramSource;
    /** The adapter factory again, under the name the eq and send builders use for it (as MixerBase.paramFactory); set with it. */
    protected final AdapterFactory paramFactory;
    /** The adapter factory again, under the name the channel chain builders use for it; set with it. */
    protected final AdapterFactory params;
    /** The adapter factory again, under the name the limiter chain builders use for it; set with it. */
    protected final AdapterFactory adapters;

    public ParamFactory(C channelSet) {
        this.context = channelSet;
        this.owner = channelSet;
        this.device = channelSet;
        this.mixer = channelSet;
        this.host = channelSet;
        this.source = channelSet;
        this.channelSet = channelSet;
        this.effect = channelSet;
        this.io = channelSet.meters;
        this.scales = io;
        this.defaults = io;
        this.registry = channelSet.getController();
        this.router = registry;
        this.controller = registry;
        this.paramDispatcher = registry;
        this.appHost = registry;
        this.paramRegistry = registry;
        this.eventRouter = registry;
        this.paramSource = channelSet.adapterFactory;
        this.paramFactory = paramSource;
        this.params = paramSource;
        this.adapters = paramSource;
    }

    /**
     * Every parameter method follows the same order: create the model, add it as a router handler,
     * then return it, so callers only ever see registered models.
     */
    public final Model<Boolean> boolParam(String key, boolean defaultValue) {
        Model<Boolean> result = paramSource.forBoolean(key, defaultValue);
        registry.addHandler(result);
        return result;
    }

    public final Model<Float> floatParam(String key, BaseScale scale) {
        Model<Float> result = paramSource.forFloatDefault(key, scale);
        registry.addHandler(result);
        return result;
    }

    public final Model<Integer> intParam(String key, int defaultValue, BaseScale scale) {
        Model<Integer> result = paramSource.forIntFormatter(key, defaultValue, scale);
        registry.addHandler(result);
        return result;
    }

    /**
     * Like intParam, but the integer is shown through a converter rather than a numeric scale.
     */
    public final Model<Integer> choiceParam(String key, int defaultValue, ConverterProvider converter) {
        Model<Integer> result = paramSource.forIntConverter(key, defaultValue, converter);
        registry.addHandler(result);
        return result;
    }

    public final Model<String> stringParam(String key, String defaultValue, Validator... validators) {
        Model<String> result = paramSource.forString(key, defaultValue, validators);
        registry.addHandler(result);
        return result;
    }

    /** intParam under the names that subclasses call it by. */
    public final Model<Integer> createParam(String key, int defaultValue, Scale scale) {
        return intParam(key, defaultValue, (BaseScale) scale);
    }

}
