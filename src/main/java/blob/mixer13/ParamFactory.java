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
    protected final ChartScales io;
    protected final EventRouter registry;
    protected final AdapterFactory paramSource;

    public ParamFactory(C channelSet) {
        this.context = channelSet;
        this.io = channelSet.meters;
        this.registry = channelSet.getController();
        this.paramSource = channelSet.adapterFactory;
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

    /** Same as floatParam, under the name the gate unit builder calls it by. */
    public final Model<Float> floatModel(String key, BaseScale scale) {
        return floatParam(key, scale);
    }

    public final Model<Integer> intParam(String key, int defaultValue, BaseScale scale) {
        Model<Integer> result = paramSource.forIntFormatter(key, defaultValue, scale);
        registry.addHandler(result);
        return result;
    }

    /** Same as intParam, under the name the preamp model builder calls it by. */
    public final Model<Integer> createIntParam(String key, int defaultValue, BaseScale scale) {
        return intParam(key, defaultValue, scale);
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

    /** floatParam under the name the input slot builders call it by. */
    public final Model<Float> bindToggle(String key, BaseScale scale) {
        return floatParam(key, scale);
    }

    /** intParam under the names that subclasses call it by. */
    public final Model<Integer> createParam(String key, int defaultValue, Scale scale) {
        return intParam(key, defaultValue, (BaseScale) scale);
    }

}
