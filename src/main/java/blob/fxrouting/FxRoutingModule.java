/*
 * Wires a console into the MixerBase framework through factory methods that the base class calls
 * to build the model, routing, meters, effects, mute groups and input strips. createModel
 * delegates to initChannelProcessors, so subclasses change the layout by overriding that one
 * method. onPrepare rejects saved slots whose mix target lies beyond the model's buses.
 * configureChannels must run before getExtensions and createLinker give useful results: it creates
 * the noise settings, and on a fresh project it also creates the fx rack tree, the routing module
 * and, optionally, the presets and USB players.
 */
package blob.fxrouting;

import blob.base2.BitFlagBinding;
import blob.mixer20.DSnakeNode;
import blob.mixer20.MixModeControl;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.mixer33.ChannelSettings;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.ej.ChannelHost;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.ek.ChartScales;
import blob.errors.MixerException;
import blob.access.AccessKeys;
import blob.registry2.ControlFactory;
import blob.menu6.ConsoleMenu;
import blob.strips.SendStrip;
import blob.strips.SourceSwitch;
import blob.fxoptions.RackTreeBuilder;
import blob.layout.QuLayout;
import blob.layout3.Qu16Layout;
import blob.layout3.RouteWatcher;
import blob.qusetup.DirOutList;
import blob.qusetup.InputSection;
import blob.portrouting.RoutingModel;
import blob.sourceselect.SourceSelector;
import blob.filter3.OptionSource;
import blob.latency.DelayControl;
import blob.model3.Model;
import blob.noise.NoiseSettings;
import blob.noise.NoisePanel;
import blob.xair.copy.OutputRouter;
import blob.pipeline.BatchBuilder;
import blob.presets4.ChannelPresetManager;
import blob.presets4.FxPresetManager;
import blob.presets4.PresetBank;
import blob.presets4.UserPresetManager;
import blob.range.CompressorParams;
import blob.rack2.Rack;
import blob.rack4.EffectRackBank;
import blob.mutegroup.MuteGroupBase;
import blob.routing17.ConsoleRouter;
import blob.scene2.SceneNavigator;
import blob.scene3.Stored;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.settings.AppSettings;
import blob.sync3.SyncHandler;
import blob.finder.RadioClient;
import blob.track.Track;
import blob.usb2.MultitrackUsbPlayer;
import blob.usb2.StereoUsbPlayer;
import blob.usb2.UsbRecorder;
import blob.view2.ViewManager;
import blob.layers.ColorLayerSource;
import blob.layers.LayerSource;
import blob.player2.PlayerDevice;
import blob.device10.PartBase;
import blob.nodes2.Node2;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public class FxRoutingModule extends MixerBase<AbstractMixer> {

	/**
	 * The key under which configureChannels adds the routing module to the document.
	 */
	public static final Key<RoutingModel> routingKey = Key.of("routing", RoutingModel.class);

	/**
	 * Assigned through createRouting in configureChannels, and only when the project state is not
	 * valid; createLinker hands out whatever the field holds at that point.
	 */
	@Stored
	public RoutingModel routingModule;
	/**
	 * Created in configureChannels; until then getExtensions returns an array holding null.
	 */
	private NoiseSettings noise;
	/**
	 * The console model (the same as model, always a Qu layout: see createModel), as the noise
	 * panels, the sysex loader and the port routing read it.
	 */
	public final blob.layout3.MixerBase mixer = (blob.layout3.MixerBase) model;
	/**
	 * The dSnake ports the port routing offers as sources, numbered from 0: one per input channel
	 * of the console, the most a dSnake stage box can feed it.
	 */
	public final List<Integer> dsnakePorts = new ArrayList<>();
	{
		// Instance initializers run after the superclass constructor and in textual order, so
		// model and mixer are already set here; for example, 32 input types give ports 0 to 31.
		for (int i = 0; i < mixer.inputType.length; i++) dsnakePorts.add(i);
	}


	public FxRoutingModule(final PartBase context) {
		super(context);
	}

	@Override
	public final LayerSource createBinding() {
		return new ColorLayerSource(this);
	}

	@Override
	public final void initScene() {
		new InputSection(this).resetAll();
	}

	/**
	 * Casts the transport config to RadioClient, so any other config type throws
	 * ClassCastException; createSceneModel returns this handler.
	 */
	public final SyncHandler initDocument() {
		final RadioClient radio = (RadioClient) transport.getConfig();
		return new SyncHandler(radio.peer, this);
	}

	@Override
	public final void onPrepare(final AppSettings settings) throws MixerException {

		// The base preparation runs first, and the slot check below runs after it.
		super.onPrepare(settings);

		if (settings.projectState.valid) {
			for (final Slot adjusterSlot : settings.projectState.slots) {

				// Walks the bus sections in order: mixes, then groups, then reserved and matrices.
				// For example, with 10 mixes, 4 groups, 2 reserved and 4 matrices, a target of 21
				// gives 21 - 10 - 4 - 2 = 5 > 4 and throws, while 20 gives 4 and passes.
				if (adjusterSlot.current > ((QuLayout) model).mixes.count) {
					if (adjusterSlot.current - ((QuLayout) model).mixes.count > ((QuLayout) model).groups.count) {
						if (adjusterSlot.current - ((QuLayout) model).mixes.count - ((QuLayout) model).groups.count - ((QuLayout) model).reserved.count > ((QuLayout) model).matrices.count) {
							throw new MixerException("Mix target not supported by this model");
						}
					}
				}
			}
		}
	}


	@Override
	public final void configureChannels(final AppSettings settings) {

		// The noise settings are registered with the locator before their panel is added under the
		// talkback key.
		noise = new NoiseSettings(transport, this);
		locator.register(noise);
		document.addNode(new NoisePanel(this), PrefKeys.TalkbackKeys.TALKBACK);

		// Re-applies each channel's current mix mode; channels whose main mix is not a
		// MixModeControl, or whose mode is null, are skipped.
		for (final Track channel : channels) {
			if (channel.mainMix instanceof MixModeControl) {
				final MixModeControl mm = (MixModeControl) channel.mainMix;
				if (mm.mixMode != null) {
					mm.applyMixMode(mm.mixMode.getValue());
				}
			}
		}

		// With a valid project state the method stops here, so the rack tree, routing module,
		// preset managers and USB players are not created and RouteWatcher is not attached.
		if (settings.projectState.valid) {
			return;
		}

		// Builds the fx rack tree, keys it "fxRouting", marks it mirrored in category 22 and adds
		// it as a document child.
		final DataModelNode rackKey = RackTreeBuilder.build(this);
		final Node2 node = rackKey.getProperties();
		node.key = "fxRouting";
		node.setMirrored().category = 22;
		document.addChild(rackKey, false);

		// The subclass hook decides the routing type; it is marked static, mirrored and shown in
		// category 25 before being added under routingKey.
		routingModule = createRouting();
		routingModule.getProperties().setStatic().setMirrored().show().category = 25;
		document.addNode(routingModule, routingKey);

		// The preset managers need the v190Feat setting, which defaults to off; the USB players
		// also need quConType, which defaults to on.
		if (context.getSettings().getBoolean("v190Feat", false)) {
			locator.register(new FxPresetManager(this, effects));
			locator.register(new ChannelPresetManager(this));
			locator.register(new UserPresetManager(this));
			if (transport.createOptions().getBoolean("quConType", true)) {
				// The one recorder instance is handed to the stereo player and also placed in
				// plugins, so both refer to the same recorder.
				final UsbRecorder usbRecorder = new UsbRecorder(this);
				plugins = new PlayerDevice[] { new StereoUsbPlayer(this, usbRecorder), usbRecorder, new MultitrackUsbPlayer(this) };
			}
		}

		// Attached last, once the routing module and players exist.
		RouteWatcher.attach(this);
	}

	@Override
	public final ControlFactory resolveFor(final ServiceContext applicationContext) {
		return new ConsoleMenu(applicationContext);
	}

	@Override
	public final ChannelSettings[] getExtensions() {
		return new ChannelSettings[] { noise };
	}

	@Override
	public final ItemSource createSource(final Track channel, final int ch) {
		return new SourceSwitch(this, channel);
	}

	@Override
	public final ConsoleRouter createLinker() {
		return routingModule;
	}

	/**
	 * Builds the default layout; subclasses override it, and createModel returns its result.
	 */
	public Qu16Layout initChannelProcessors() {
		return new Qu16Layout();
	}

	@Override
	public final SendRouting createInitializer() {
		return new DirOutList(model);
	}

	@Override
	public final ChannelHost createTracker() {
		// The tracker is enabled before it is returned.
		final OutputRouter tracker = new OutputRouter(this);
		tracker.enabled = true;
		return tracker;
	}

	@Override
	public final SceneNavigator createDynamics() {
		return new PresetBank(controller, this);
	}

	@Override
	public final ChartScales createMeters() {
		return new CompressorParams(this);
	}

	@Override
	public final Rack<?> createEffects() {
		return new EffectRackBank(this);
	}

	@Override
	public final MuteGroupBase[] createMuteGroups(AppSettings settings) {
		// Builds four mute groups. Each binds bit i of an int model at "4/15/255/i" (default 0)
		// and a name model at "#chName/1/i" (default "MuteGrp i+1"), and both models are
		// registered with the controller. For example, i = 2 gives mask 4 and the name "MuteGrp
		// 3".
		MuteGroupBase[] groups = new MuteGroupBase[4];
		for (int i = 0; i < groups.length; i++) {
			Model m1 = adapterFactory.forInt("4/15/255/" + i, 0);
			controller.addHandler(m1);
			Model m2 = adapterFactory.forString("#chName/" + 1 + "/" + i, "MuteGrp " + (i + 1), DSnakeNode.modules);
			controller.addHandler(m2);
			groups[i] = new MuteGroupBase(new BitFlagBinding(m1, 1 << i), m2, i);
		}
		return groups;
	}

	@Override
	public List<ItemGroup> createInputGroups() {
		return this.createSlots();
	}
	/**
	 * Builds a new list on each call: one group with id 0 holding 40 fresh send strips.
	 */
	protected final List<ItemGroup> createSlots() {

		List<ItemGroup> adjusterSlots = new ArrayList<>();
		final ItemGroup group = new ItemGroup(0);
		adjusterSlots.add(group);

		for (int i = 0; i < 40; i++) {
			group.items.add(new SendStrip(adapterFactory));
		}

		return adjusterSlots;
	}

	@Override
	public final BatchBuilder createLevels(final Selection selection) {
		return new ViewManager(this, selection);
	}

	@Override
	public final DelayControl createRta() {
		return new SourceSelector(this);
	}

	@Override
	public final OptionSource createScope() {
		return new AccessKeys();
	}

	@Override
	public final int getChannelCount() {
		return 28;
	}

	/**
	 * Subclasses override this to supply an OutputRouting instead of the base model.
	 */
	protected RoutingModel createRouting() {
		return new RoutingModel(transport, this);
	}

	@Override
	public AbstractMixer createModel() {
		// Not final, so a subclass can return a layout other than the one from
		// initChannelProcessors.
		return initChannelProcessors();
	}

	@Override
	public final ListenerHub createSceneModel() {
		return initDocument();
	}
}
