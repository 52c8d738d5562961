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
public class ParamFactory<C extends MixerBase> implements ConverterProvider {

    protected final C context;
    protected final ChartScales io;
    protected final EventRouter registry;
    protected final AdapterFactory paramSource;

    public ParamFactory(C channelSet) {
        this.context = channelSet;
        this.io = channelSet.meters;
        this.ids = this.io;
        this.registry = channelSet.getController();
        this.paramSource = channelSet.adapterFactory;
        this.resources = new Resources(new blob.editors.EditorHandler(channelSet));
    }

    /** The editors' resources of this factory's console (the handler its option lists edit through). */
    protected final Resources resources;

    /**
     * A factory that is an option list of the panels' editors (trackpanels.SourceOptions and
     * EqSourceOptions): its console is the handler's.
     */
    @SuppressWarnings("unchecked")
    public ParamFactory(blob.editors.EditorHandler handler) {
        this((C) handler.mixer);
    }

    /** The editors' resources of a console: the handler that option lists edit through. */
    public static final class Resources {
        public final blob.editors.EditorHandler handler;

        public Resources(blob.editors.EditorHandler handler) {
            this.handler = handler;
        }
    }

    /*
     * The factory as an option list of an editor (a gate's or compressor's key source): the
     * options it lists, the format that labels them, the model that holds the chosen one, and the
     * choice scale made from them (as a ConverterProvider).
     */

    private blob.editors.ValueFormat format = new blob.editors.ValueFormat();
    private Model<?> model;

    /** The entries of the option list; a factory that is no option list has none. */
    @SuppressWarnings("unchecked")
    public blob.choices.Choice<blob.controls3.MixerControl>[] options() {
        return new blob.choices.Choice[0];
    }

    /** Sets the format the options are labelled with. */
    public final void setFormat(blob.editors.ValueFormat format) {
        this.format = format;
    }

    /** Sets the model that holds the chosen option. */
    public final void setModel(Model<?> model) {
        this.model = model;
    }

    /** The model that holds the chosen option, or null before setModel. */
    public final Model<?> getModel() {
        return model;
    }

    /** A choice scale of the options: each labelled by the format, valued by its number. */
    @Override
    public BaseScale getConverter() {
        blob.choices.Choice<blob.controls3.MixerControl>[] options = options();
        blob.choice.TextChoice[] choices = new blob.choice.TextChoice[options.length];
        for (int i = 0; i < options.length; i++) {
            choices[i] = new blob.choice.TextChoice(format.format(options[i]), options[i].index, i);
        }
        return new blob.choice.ChoiceScale("Source", choices);
    }

    /**
     * Every parameter method follows the same order: create the model, add it as a router handler,
     * then return it, so callers only ever see registered models.
     */
    /** The channel set's scales, under the name the widget module builders read them by (io). */
    protected final ChartScales ids;

    /** A float parameter on the scale: the same as floatParam. */
    public final Model<Float> bindValue(String key, BaseScale scale) {
        return floatParam(key, scale);
    }

    /** A choice parameter (default 0) labelled by the provider: the same as choiceParam. */
    public final Model<Integer> bindValue(String key, ConverterProvider labels) {
        return choiceParam(key, 0, labels);
    }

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

    /** An integer parameter with the scale, starting at 0 (a choice or index such as a source). */
    public final Model<Integer> intParam(String key, BaseScale scale) {
        return intParam(key, 0, scale);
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
