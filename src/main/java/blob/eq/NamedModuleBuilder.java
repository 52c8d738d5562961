/*
 * Builds a channel's name and colour settings. The name is a string validated to at most 8
 * characters and bound with the model name. The colour is an index whose default depends on the
 * channel's group. When enabled, it also sets default source routing through one route endpoint
 * built from two number adapters. Subclasses can override createModule and applyDefaultCurves.
 */
package blob.eq;

import blob.adapter2.BindableAdapter;
import blob.adapter2.ConvertingNumberAdapter;
import blob.adapter2.DataAdapter;
import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.params7.IntegerParam;
import blob.processors2.DynamicsProcessor;
import blob.routing.sizing.RouteSlot;
import blob.routing17.Routable;
import blob.routing17.Routable.RouteEndpoint;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

public class NamedModuleBuilder<T extends ChannelSettings> extends AbstractModule<T, DynamicsProcessor> {

    /**
     * These validators are shared by every build: NullOption first, then a maximum length of 8.
     */
    public static final Validator[] validators = new Validator[]{new NullOption(), new MaxLengthValidator(8)};

    protected final String modelName;
    /**
     * This is off by default, and enableOnBuild must be called before build for it to take effect.
     */
    protected boolean applyOnBuild;

    public NamedModuleBuilder(DynamicsProcessor factory, String modelName) {
        super(factory);
        this.modelName = modelName;
    }

    public final T build() {
        RouteSlot outputPreferences = factory.serviceLocator.createNameColourManager(factory.channel, factory.sequence);
        T output = createModule();
        //Name
        output.setName(new BindableAdapter<String>(stringParam(outputPreferences.resolve(outputPreferences.name()), "", validators), modelName));
        // The default comes from mapRatioIndex, and the scale from io.getSecondaryAlt through a
        // method reference.
        IntegerParam envMode = new IntegerParam(registry, outputPreferences.resolve(outputPreferences.mode()), mapRatioIndex(), io::getSecondaryAlt);
        output.setColor(envMode);
        registry.addHandler(envMode);
        if (applyOnBuild) {
            applyDefaultCurves(output);
        }
        return output;
    }

    // default mode depends on the channel type
    private int mapRatioIndex() {
        // For example, group 6 gets 3 and group 8 gets 1; any group not listed gets 2.
        switch (factory.channel.group) {
            case 4:
                return 6;
            case 5:
                return 4;
            case 6:
                return 3;
            case 7:
                return 5;
            case 8:
                return 1;
            default:
                return 2;
        }
    }

    protected T createModule() {
        // This is an unchecked cast, so a subclass with a different T must override this method.
        return (T) new ChannelSettings();
    }

    protected void applyDefaultCurves(T channelEndpoint) {
        int sequence = factory.sequence;
        if (factory.channel.stereo) {
            // Stereo channels double the sequence, so sequence 3 gives 6; the input side always
            // uses 1.
            sequence <<= 1;
        }
        addCurveBindings(channelEndpoint, sequence, 1);
    }

    protected final void addCurveBindings(T channelEndpoint, int scale1, int scale2) {
        // scale1 goes to the signal-source adapter and scale2 to the signal-group adapter; both
        // are built on factory.output with 0.
        ConvertingNumberAdapter output = DataAdapter.ofNumberStoreConverter(null, null, scale1, null,
                new SignalSourceList.SignalSourceListProvider(context, factory.output, 0));
        ConvertingNumberAdapter input = DataAdapter.ofNumberStoreConverter(null, null, scale2, null,
                new SignalGroupList.SignalGroupListProvider(context, factory.output, 0));
        var routes = new RouteEndpoint(output, input, "");
        // This replaces the sources with a single sink that holds a single route.
        channelEndpoint.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{routes})});
    }

    public final void enableOnBuild() {
        this.applyOnBuild = true;
    }
}
