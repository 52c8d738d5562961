/*
 * Builds a channel's name, colour, headamp and input-source parameters. Each new keyed model is
 * registered with the strip's lookup under the strip prefix. The ChannelStrip constructor makes a
 * fresh name key, plus a stored colour key for group 0. The ChannelSettings constructor reuses
 * another channel's name source and colour. duplicate hands a new instance the models this one
 * already holds. The strip then calls configureMic and configureSources as needed, which add the
 * headamp node and the A and B source selectors. getSourceSelect exposes linkEnabled as 1 or 0.
 */
package blob.mixer29;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.BoolIntConverter;
import blob.od.ChoiceOption;
import blob.mixer37.MicInput;
import blob.mixer13.ChannelSettings;
import blob.mixer13.ParamKeys;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.ep.SignalSourceList.SignalSourceListProvider;
import blob.strip5.ChannelStrip;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

public final class ChannelInput extends ChannelSettings
{
    /**
     * While this is null, getSourceSelect returns null.
     */
    public Model<Boolean> linkEnabled;
    /**
     * Shared by every name key; the static block sets it to a 30-character limit.
     */
    public static final Validator nameValidator;
    
    public ChannelInput(final ChannelStrip channelStrip, final String s) {
        // The key is the prefix plus "name", such as "i.3.name" for the strip with prefix "i.3.",
        // with "" as its default. It is wrapped together with s, the label the strip computes.
        final Model<String> stringParam = channelStrip.channelSet.adapterFactory.forString(channelStrip.prefix + "name", "", ChannelInput.nameValidator);
        channelStrip.lookup.addHandler(stringParam);
        this.setName(new BindableAdapter<String>(stringParam, s));
        // Only group 0 gets a colour stored under a key and added to the lookup.
        if (channelStrip.channel.group == 0) {
            final Model<Integer> intParam = channelStrip.channelSet.adapterFactory.forIntConverter(channelStrip.prefix + "color", 0, channelStrip.clock::getSecondaryAlt);
            channelStrip.lookup.addHandler(intParam);
            this.setColor(intParam);
            return;
        }
        // Other groups get a colour adapter that starts at 0, is built without a key and is never
        // added to the lookup.
        this.setColor(DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(0), null, channelStrip.clock::getSecondaryAlt));
    }
    
    /**
     * Passes on the other channel's name source model and colour object, so both channels work on
     * the same name and colour models.
     */
    public ChannelInput(final ChannelSettings channelSettings, final String s) {
        this.setName(new BindableAdapter<String>(channelSettings.nameValue.source, s));
        this.setColor(channelSettings.color);
    }
    
    /**
     * Leaves name and colour unset; duplicate sets them straight after construction.
     */
    private ChannelInput() {
    }
    
    /**
     * Creates no new keyed parameters. The copy is given this instance's sources, link model,
     * headamp node, name and colour, so writes through either one reach the same models.
     */
    public final ChannelInput duplicate() {
        final ChannelInput channelInput;
        (channelInput = new ChannelInput()).setSources(this.sources);
        channelInput.linkEnabled = this.linkEnabled;
        final MicInput mic;
        // The headamp node exists only when configureMic was called, so it is carried over only in
        // that case.
        if ((mic = this.getParam(ParamKeys.HeadampParams.headamp)) != null) {
            channelInput.addNode(mic, ParamKeys.HeadampParams.headamp);
        }
        channelInput.setName(this.nameValue);
        channelInput.setColor(this.color);
        return channelInput;
    }
    
    public final void configureMic(final ChannelStrip channelStrip) {
        final String prefix;
        // Gain defaults to 0 on the clock's gain scale and phantom defaults to false. Both are
        // registered before MicInput wraps them.
        final Model<Float> floatParam = channelStrip.channelSet.adapterFactory.forFloat((prefix = channelStrip.prefix) + "gain", 0.0f, channelStrip.clock.gain);
        channelStrip.lookup.addHandler(floatParam);
        final Model<Boolean> boolParam = channelStrip.channelSet.adapterFactory.forBoolean(prefix + "phantom", false);
        channelStrip.lookup.addHandler(boolParam);
        this.addNode(new MicInput(floatParam, boolParam), ParamKeys.HeadampParams.headamp);
    }
    
    public final void configureSources(final ChannelStrip channelStrip) {
        // The default source is sourceNames[sequence + 1]; for sequence 0 that is sourceNames[1].
        // The array must be long enough for every sequence, or the lookup throws.
        final Model<String> stringParam = channelStrip.channelSet.adapterFactory.forString(channelStrip.prefix + "src", channelStrip.sourceNames[channelStrip.sequence + 1], new Validator[0]);
        channelStrip.lookup.addHandler(stringParam);
        final ChoiceOption choiceOption = new ChoiceOption(stringParam, channelStrip.sourceNames, new SignalSourceListProvider(channelStrip.channelSet, channelStrip.output, 0));
        // The "scsrc" default is sourceNames[sequence + count - 1]; with sequence 2 and count 8
        // that is index 9.
        final Model<String> stringParam2 = channelStrip.channelSet.adapterFactory.forString(channelStrip.prefix + "scsrc", channelStrip.sourceNames[channelStrip.sequence + channelStrip.ownerData.info.count - 1], new Validator[0]);
        channelStrip.lookup.addHandler(stringParam2);
        final ChoiceOption choiceOption2 = new ChoiceOption(stringParam2, channelStrip.sourceNames, new SignalSourceListProvider(channelStrip.channelSet, channelStrip.output, 1));
        // Group A routes the "src" choice and group B routes the "scsrc" choice. Their list
        // providers differ only in the last argument, 0 or 1.
        this.setSources(new SignalGroupSink[] { new SignalGroupSink("A", new Routable[] { new RouteKey(choiceOption, "") }), new SignalGroupSink("B", new Routable[] { new RouteKey(choiceOption2, "") }) });
    }
    
    @Override
    public final Model<Integer> getSourceSelect() {
        if (this.linkEnabled == null) {
            return null;
        }
        // true maps to 1 and false maps to 0.
        return new BoolIntConverter(this.linkEnabled, 1, 0);
    }
    
    static {
        nameValidator = new MaxLengthValidator(30);
    }
}
