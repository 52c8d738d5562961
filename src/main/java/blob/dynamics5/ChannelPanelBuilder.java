/*
 * Assembles a StripSettings for one channel from parameters under the controller's paths. The
 * name, level and icon values are each wrapped in a SwitchedValue, so another binding can later
 * take the place of the local parameter. The level reaches the settings through AltAutoGate, which
 * couples it with a boolean. With withAlt set, build also adds two routing sinks, a source select
 * driven by a boolean and an "Alt auto" parameter. Each call to build creates new models; the
 * static validators are the only thing shared between builds.
 */
package blob.dynamics5;

import blob.base2.BoolIntConverter;
import blob.adapter2.BindableAdapter;
import blob.adapter.DelegatingModel;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChannelNumberOption;
import blob.od.ChoiceOption;
import blob.nodes2.Node2;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing7.RoutingModel;
import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;
import blob.derived.SwitchedValue;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

/**
 * Builds the {@link StripSettings} of a channel. With the alternative
 * source enabled it also adds the main and alt routing, the alt switch and
 * the alt-auto switch.
 */
public final class ChannelPanelBuilder extends AbstractModule<ChannelSettings, EffectInstance> {

	/**
	 * Validators for the name parameter: NullOption and a maximum length of 16. The field is
	 * static and public, so every builder uses these same instances; inside the withAlt branch a
	 * local array named options hides it.
	 */
	public static final Validator[] options = {
			new NullOption(),
			new MaxLengthValidator(16),
	};

	/**
	 * Fixed at construction; when false, build adds no routing sinks, no source select and no
	 * alt-auto parameter.
	 */
	private final boolean withAlt;

    /**
     * @param host the host instance
     * @param alternativeSource whether to also build the alternative source settings
     */
    public ChannelPanelBuilder(final EffectInstance host, final boolean alternativeSource) {
		super(host);
        this.withAlt = alternativeSource;
    }

    /**
     * Builds the strip settings.
     *
     * @return the settings instance
     */
	public final StripSettings build() {
    	final StripSettings result = new StripSettings();
    	// Registered under linkToSrcKey, which SourceLinkListener looks up to switch typeModel,
    	// optionModel and levelModel to the bindings of the route the track is patched to.
    	final Model<Boolean> linkCustToSrc = boolParam(factory.controller.clinkPath(), false);
    	result.setParam(StripSettings.linkToSrcKey, linkCustToSrc).clearVisible();

    	final Model<String> typePrimary = stringParam(factory.controller.closePath(), "", options);
    	// Starts on the local name parameter; SourceLinkListener calls setPrimary to follow a
    	// route's label and setPrimary(null, null) when unlinked.
    	result.typeModel = new SwitchedValue<String>(typePrimary);
		result.setName(new BindableAdapter<String>(result.typeModel, factory.describe()));

		// Level choice defaults to 1, with its choices from io::getSecondaryAlt; the alt-auto flag
		// beside it defaults to true, so at first the gate passes the level through.
		final Model<Integer> levelPrimary = choiceParam(factory.controller.lineToRelative(), 1, io::getSecondaryAlt);
		final Model<Boolean> altAutoPrimary = boolParam(factory.controller.ledPath(), true);
		result.levelModel = new SwitchedValue<Integer>(levelPrimary);
		// Example: gate true and level 5 reads as 5; gate false reads as 100 whatever the level
		// holds.
		result.setColor(new AltAutoGate(result.levelModel, altAutoPrimary));

    	final Model<Integer> colorPrimary = choiceParam(factory.controller.iconPath(), 0, io::getTertiary);
        // Icon choice defaults to 0; setIcon gets both the raw parameter and the switchable
        // wrapper around the ChannelNumberOption.
        final ChannelNumberOption colorAdapter = new ChannelNumberOption(colorPrimary);
        result.optionModel = new SwitchedValue<>(colorAdapter);
		result.setIcon(colorPrimary, result.optionModel);

    	if (withAlt) {
    		// main and alternative source selectors
    		final Model<String> srcTypePrimary = stringParam(factory.controller.inConnGroupPath(), "A", new Validator[0]);
    		final String[] options = RoutingModel.SOURCE_NAMES;
    		// Group lists use output index 0 for the main pair and 1 for the alternative pair
    		// below.
    		final ChoiceOption srcTypeAdapter = new ChoiceOption(srcTypePrimary, options, new SignalGroupList.SignalGroupListProvider(factory.channelSet, factory.output, 0));

    		// The main source number defaults to factory.sequence + 1, so sequence 0 gives source
    		// 1; the alternative source defaults to 1 with group "OFF".
    		final Model<Integer> srcPrimary = choiceParam(factory.controller.inConnPath(), factory.sequence + 1, new SignalSourceList.SignalSourceListProvider(factory.channelSet, factory.output, 0));
    		final Model<String> destTypePrimary = stringParam(factory.controller.inConnAltGroupPath(), "OFF", new Validator[0]);
    		final ChoiceOption destTypeAdapter = new ChoiceOption(destTypePrimary, options, new SignalGroupList.SignalGroupListProvider(context, factory.output, 1));

    		final Model<Integer> destPrimary = choiceParam(factory.controller.inConnAltPath(), 1, new SignalSourceList.SignalSourceListProvider(factory.channelSet, factory.output, 1));

    		// The sink named "Main" is built from the src parameters and the one named "Alt" from
    		// the dest parameters; they are passed in that order, Main first.
    		final SignalGroupSink destRouting = new SignalGroupSink("Main", new Routable[] { new RouteKey(srcPrimary, srcTypeAdapter, "") });
    		final SignalGroupSink srcRouting = new SignalGroupSink("Alt", new Routable[] { new RouteKey(destPrimary, destTypeAdapter, "") });
    		result.setSources(new SignalGroupSink[] { destRouting, srcRouting });

    		final Model<Boolean> altOnPrimary = boolParam(factory.controller.altSourcePath(), false);
    		// The alt switch is exposed as an integer through BoolIntConverter, with 1 and 0 as
    		// its two values.
    		final BoolIntConverter adapter = new BoolIntConverter(altOnPrimary, 1, 0);
    		result.setSourceSelect(adapter);
    		final Model<Boolean> altAutoModel = boolParam(factory.controller.sourceAutoPath(), true);
    		// The alt-auto flag defaults to true and is shown as "Alt auto" in category 14.
    		final Node2 altAuto = result.setParam(StripSettings.altAutoKey, altAutoModel);
    		altAuto.name = "Alt auto";
    		altAuto.category = 14;
    	}
    	
		return result;
	}

    /**
     * Shows the source value only while the gate is on and 100 otherwise;
     * writing 100 turns the gate off, any other value turns it on and is
     * written to the source.
     */
	static final class AltAutoGate extends DelegatingModel {
		private final Model<Boolean> gate;
		/**
		 * A gate change alters what fromSource returns without the source changing, so the wrapper
		 * must notify its own listeners itself.
		 */
		private final DataListener<Boolean> gateListener = (value, invoker) -> {
			notifyChanged(invoker);
		};

		public AltAutoGate(final SwitchedValue source, final Model<Boolean> gate) {
			super(source);
			this.gate = gate;
		}

		@Override
		public final void attachSource() {
			super.attachSource();
			// The gate is listened to only while the source is attached; detachSource removes the
			// listener again.
			gate.addListener(gateListener);
		}

		@Override
		public final void detachSource() {
			super.detachSource();
			gate.removeListener(gateListener);
		}

		@Override
		public final Object fromSource(final Object sourceValue) {
			return gateValue((Integer) sourceValue);
		}

		private Integer gateValue(final Integer choice) {
			return gate.getValue() ? choice : 100;
		}

		@Override
		public final void setValue(final Object value, final Object invoker) {
			applyGate((Integer) value, invoker);
		}

		private void applyGate(final Integer choice, final Object invoker) {
		    // 100 works as a sentinel: writing it only clears the gate and leaves the source
		    // unchanged, so turning the gate back on shows the earlier value again.
		    if (choice.intValue() == 100) {
                gate.setValue(false, invoker);
            } else {
                // The gate is set before the source is written, so listeners notified by the
                // source write already see the gate on.
                gate.setValue(true, invoker);
                source.setValue(choice, invoker);
            }
		}

	}

}
