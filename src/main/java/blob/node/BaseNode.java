/*
 * Builds a mixer node around a DelayLineBase model: it checks the project's slots against the
 * model, links channel tracks into stereo pairs, and supplies the factories the base class asks
 * for, such as effects, scales, sources, mute groups and input groups. configureChannels drives
 * setup. It always links channels and attaches the route watcher, and only when the project state
 * is not valid does it build the level group, the oscillator extension and the routing chain.
 * Several factories call initDocument, which subclasses override to change how config paths are
 * resolved.
 */
package blob.node;

import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.delayline.DelayLineBase;
import blob.device4.CfgPathResolver;
import blob.mixer37.MixerBase;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.link3.ReconnectListener;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.eqmodule.FilterCurveWriter;
import blob.eqmodule.ResonanceModule;
import blob.errors.MixerException;
import blob.console10.SnapshotController;
import blob.console10.TemperatureConfig;
import blob.filter3.OptionSource;
import blob.layout3.RouteWatcher;
import blob.latency.DelayControl;
import blob.mixer13.BusConfigurator;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.mixer33.ChannelSettings;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.gainlink.LinkedGainControl;
import blob.ek.ChartScales;
import blob.adapter2.AdapterFactory;
import blob.effect2.EffectSet;
import blob.sources.SourceListProvider;
import blob.sources.SourceRoutingControl;
import blob.sources.SourceSelector;
import blob.nm.OscillatorSettings;
import blob.param3.ControlSet;
import blob.pipeline.BatchBuilder;
import blob.rack2.ParamGroup;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.scale2.FloatSettingBase;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.table2.ChainBuilder;
import blob.table2.TableSetF;
import blob.track.Track;
import blob.validation.MaxLengthValidator;
import blob.device10.PartBase;
import blob.mixer34.PathUtil;
import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.List;

public class BaseNode extends MixerBase {

	/**
	 * Comes from initChannelProcessors; it stays unset when configureChannels returns early and is
	 * null when a subclass builds no processors, and createLinker returns it as is.
	 */
	public ConsoleRouter.AbstractConsoleRouter<?> chain;

	/**
	 * Created at the end of initChannels, so dispose needs configureChannels to have run before it
	 * can unregister this.
	 */
	private ReconnectListener sampler;
	/**
	 * getExtensions returns only this, and it is set only when the project state is not valid.
	 */
	private OscillatorSettings mixer;

	public BaseNode(PartBase part, DelayLineBase m) {
		super(part);
		model = m;
	}

	@Override
	public final void dispose(AppSettings linker) {
		sampler.unregister();
		super.dispose(linker);
	}

	private FilterCurveWriter createMeter() {
		return new FilterCurveWriter(this);
	}

	@Override
	public final void onPrepare(AppSettings settings) throws MixerException {
		for (Slot s : settings.projectState.slots) {
			// Every slot's current index must lie inside mixType; if mixType has length 6, a slot
			// at 6 fails the whole prepare step.
			if (s.current >= ((DelayLineBase) model).mixType.length) {
				throw new MixerException("Mix not available");
			}
		}
	}

	@Override
	public final void configureChannels(AppSettings settings) {
		initChannels();

		RouteWatcher.attach(this);

		// A valid project state skips everything below, so no level group, oscillator extension or
		// routing chain is built.
		if (settings.projectState.valid) {
			return;
		}

		effects.level = new ParamGroup(effects, session.getEventBus());
		mixer = new OscillatorSettings(this, initDocument());

		chain = initChannelProcessors();
		// SimpleNode returns null from initChannelProcessors, so its nodes get no routing child.
		if (chain != null) {
			Node2 properties = chain.getProperties();
			properties.key = "routing";
			properties.getParent().getSettings().value = 25;
			document.addChild(chain, false);
		}
	}

	private void initChannels() {
		for (Channel s : new Channel[] { ((DelayLineBase) model).inputType, ((DelayLineBase) model).auxType, ((DelayLineBase) model).groupType, ((DelayLineBase) model).mixType,
				((DelayLineBase) model).channelX }) {
			List<Track> stereo = sliceChannels(s, channels);

			// This is kept across loop turns: an odd track reuses the linker made for the even
			// track just before it.
			SurroundLinker linker = null;

			for (int i = 0; i < stereo.size(); i++) {
				Track ch = stereo.get(i);
				LinkedGainControl nc = (LinkedGainControl) ch.link;

				// Channels come in pairs: the even one sets up the link with its right-hand partner
				if (i % 2 == 0) {
					// Reading i + 1 requires each slice to hold an even number of tracks.
					Track main = stereo.get(i + 1);

					linker = new SurroundLinker(
						this,
						ch,
						main,
						new BindingManager(),
						(key, param) -> {
							// The filter accepts code 14, the preamp trim or inv keys, or any key
							// under the headamp prefix, and rejects everything else.
							boolean b = false;
							if ((param.getCode() == 14) || (key.equals(PathUtil.join("preamp", ParamKeys.InputParams.trim)))
								|| (key.equals(PathUtil.join("preamp", ParamKeys.InputParams.inv))) || (key.startsWith(ParamKeys.HeadampParams.headamp.name + "."))) {
								b = true;
							}
							return b;
						});
					linker.withSmooth();
					linker.withInPlace();
					linker.withDirection(true, false);

					// Both partners name the pair as (even, odd); only the flag differs, true here
					// and false on the odd side.
					nc.linkStereo(ch, main, true, linker);
				} else {
					Track main = stereo.get(i - 1);
					nc.linkStereo(main, ch, false, linker);
				}
			}
		}
		BusConfigurator.applyBusConfigs(this);

		sampler = new ReconnectListener(this, session.getEventQueue());
	}

	protected SourceListProvider initChannelProcessors() {
		return new SourceListProvider(this);
	}

	@Override
	public final Rack<?> createEffects() {
		return new EffectSet(this);
	}

	@Override
	public final AdapterFactory createClock() {
		return new FloatSettingBase(controller);
	}

	@Override
	public final BatchBuilder createLevels(Selection settings) {
		return new ChainBuilder(this, settings);
	}

	@Override
	public final ChannelSettings[] getExtensions() {
		return new ChannelSettings[] { mixer };
	}

	@Override
	public final ItemSource createSource(Track channel, int channelIndex) {
		return new SourceSelector(this, channel, channelIndex);
	}

	@Override
	public final ConsoleRouter createLinker() {
		return chain;
	}

	@Override
	public final SendRouting createInitializer() {
		return new NoSendRouting(model);
	}

	@Override
	public final SceneNavigator createDynamics() {
		return new SnapshotController(this);
	}

	@Override
	public ChartScales createMeters() {
		// The TemperatureConfig is registered before the scales are built, because
		// ControlSet.createDelayTime looks one up to make its delay scale.
		locator.register(new TemperatureConfig(this));
		return new ControlSet(this);
	}

	@Override
	public final MuteGroupBase[] createMuteGroups(AppSettings linker) {
		CfgPathResolver base = initDocument();

		// There is one group per unit of the model's depth, so a depth of 0 gives an empty array.
		MuteGroupBase[] groups = new MuteGroupBase[((DelayLineBase) model).depth];
		for (int i = 0; i < groups.length; i++) {
			// Each group gets a boolean model that defaults to false and a name capped at 15
			// characters, and both are registered with the controller first.
			Model targetLevel = adapterFactory.forBoolean(base.cfgPathAt(i), false);
			controller.addHandler(targetLevel);

			Model label = adapterFactory.forString(base.namePathAt(i), "", new MaxLengthValidator(15));
			controller.addHandler(label);

			groups[i] = new MuteGroupBase(targetLevel, label, i);
		}
		return groups;
	}

	@Override
	public List<ItemGroup> createInputGroups() {
		CfgPathResolver base = initDocument();
		base.setType(((DelayLineBase) model).inputType);

		List<ItemGroup> sd = new ArrayList<>();
		ItemGroup routable = new ItemGroup(0);
		sd.add(routable);

		for (int i = 0; i < ((DelayLineBase) model).inputType.length; i++) {
			// The same resolver is reused, with its level set to the input index before each
			// control is built.
			base.setLevel(i);
			routable.items.add(new SourceRoutingControl(this, base));
		}

		return sd;
	}

	@Override
	public final DelayControl createRta() {
		return new ResonanceModule(this);
	}

	@Override
	public final OptionSource createScope() {
		return null;
	}

	@Override
	public final int getChannelCount() {
		return 31;
	}

	/**
	 * Joins the model with a TableSetF and a NodeConfig for id 0; RoutedNode and SimpleNode return
	 * their own resolvers instead.
	 */
	public CfgPathResolver initDocument() {
		return new CfgPathResolver(model, new TableSetF((DelayLineBase) model), new NodeConfig((DelayLineBase) model, 0));
	}

	@Override
	public final AbstractMixer createModel() {
		return (DelayLineBase) model;
	}

	@Override
	public final ListenerHub createSceneModel() {
		return createMeter();
	}
}
