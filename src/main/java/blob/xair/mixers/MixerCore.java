/*
 * Base mixer that builds the device model, routing, preferences, monitor, mute groups, headamp
 * inputs and effect and meter helpers through overridable factory methods. configureChannels is
 * the setup entry point. Offline it creates only the snapshot manager; online it also builds the
 * input router that createLinker later returns, and adds automix, routing, preferences and monitor
 * nodes to the document. Subclasses change behaviour by overriding initChannelProcessors,
 * createSendView, createMonitor, initDocument, createModel, createSource and createInputGroups.
 * createScope relies on channelDsp holding the SnapshotManager made by createDynamics.
 */
package blob.xair.mixers;

import blob.automix.AutomixGroups;
import blob.strips2.ChannelFactory;
import blob.controls3.ChannelBase;
import blob.registry2.ControlFactory;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.filter3.OptionSource;
import blob.headamp2.HeadampBase;
import blob.headamp2.HeadampParams;
import blob.xrrouting.BasicInputConfig;
import blob.xrrouting.InputRouteBase;
import blob.xrrouting.RouteBinder;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.nodes2.Node2;
import blob.menu6.ConsoleMenu;
import blob.meter3.MeterController;
import blob.mixer22.Mixer18;
import blob.mixer23.AudioSettings;
import blob.mixer23.NetworkSettings;
import blob.mixer23.SoloSettings;
import blob.mixer23.UsbSettings;
import blob.mixer26.SoloGroup;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.mixer33.ExclusiveGroup;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.msauth.MsUserAuth;
import blob.mutegroup.MuteGroupBase;
import blob.mutegroup.MuteGroupItem;
import blob.settings3.KeyedSetting;
import blob.device10.PartBase;
import blob.qi.FxClipPaste;
import blob.xr.TrackPaths;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing8.Routing;
import blob.rta2.RtaStats;
import blob.ek.ChartScales;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.snapshot.SnapshotManager;
import blob.sync7.SyncTask;
import blob.sync7.Syncable;
import blob.track.Track;
import blob.util.Supplier;
import blob.xair.fx.FxSlotSet;
import blob.xair.scale.MixerScaleSet;

import java.util.ArrayList;
import java.util.List;

public class MixerCore extends MixerBase<AbstractMixer>
{
	/**
	 * Output routing document, assigned during online configureChannels; it stays null offline.
	 */
	public Routing layout;
	/**
	 * Input router from initChannelProcessors, returned by createLinker, so it is null until
	 * online setup has run.
	 */
	private InputRouteBase router;

	public MixerCore(PartBase base)
	{
		super(base);
	}

	@Override
	public void configureChannels(AppSettings config)
	{
		if(config.projectState.offline)
		{
			channelDsp = createDynamics();
			return;
		}

		// The router is created and handed to RouteBinder before any document node is added.
		router = initChannelProcessors();
		new RouteBinder(router, this);

		final AutomixGroups automix;
		(automix = new AutomixGroups(controller, this)).getProperties().setMirrored();
		document.addNode(automix, PrefKeys.AUTOMIX);

		// The routing node is keyed "outRouting", marked mirrored and static, put in category 25,
		// and attached with addChild rather than addNode.
		final Node2 node = (layout = initDocument()).getProperties();
		node.key = "outRouting";
		node.setMirrored().setStatic().category = 25;
		document.addChild(layout, false);

		// The preferences and monitor nodes share category 27 and are registered under their own
		// preference keys.
		final AudioSettings view;
		(view = createSendView()).getProperties().category = 27;
		document.addNode(view, PrefKeys.PREFERENCES);

		final SoloSettings mon;
		(mon = createMonitor()).getProperties().category = 27;
		document.addNode(mon, PrefKeys.MonitorKeys.MONITOR);

		// Network settings and FX clip paste go to the locator rather than into the document.
		locator.register(new NetworkSettings(controller, this));
		locator.register(new FxClipPaste());
	}

	@Override
	public final void applySettings(AppSettings c)
	{
		super.applySettings(c);

		// The base settings are applied in every mode, but the overview group loads its settings
		// only for online projects.
		if(c.projectState.offline) return;

		overview.loadSettings(c);
	}

	@Override
	public final List<KeyedSetting> createKeyedSettings()
	{
		final List<KeyedSetting> list = super.createKeyedSettings();
		// The exclusive-group option is appended to the inherited keyed settings.
		ExclusiveGroup.addExclusiveOption(list);
		return list;
	}

	@Override
	public final Syncable createMeterView()
	{
		return new SyncTask(transport);
	}

	private MeterController createPresenter()
	{
		return new MeterController(this);
	}

	protected InputRouteBase initChannelProcessors()
	{
		return new BasicInputConfig(this);
	}

	@Override
	public final ExclusiveGroup createOverview()
	{
		return new SoloGroup(this);
	}

	protected SoloSettings createMonitor()
	{
		return new SoloSettings(this, controller);
	}

	protected AudioSettings createSendView()
	{
		return new UsbSettings(controller, this);
	}

	@Override
	public final ControlFactory resolveFor(ServiceContext c)
	{
		return new ConsoleMenu(c);
	}

	@Override
	public ItemSource createSource(Track key, int index)
	{
		return new HeadampBase(this, key, index);
	}

	@Override
	public final ConsoleRouter createLinker()
	{
		return router;
	}

	@Override
	public AbstractMixer createModel()
	{
		return new Mixer18();
	}

	@Override
	public final SendRouting createInitializer()
	{
		return new SendRouting(model);
	}

	@Override
	public final ChannelBase createSlot(Track key, int c)
	{
		final SendSlot s;
		// A track and position with no route target gives an empty channel.
		if((s = findRouteTarget(key, c)) == null)
			return ChannelBase.createEmpty();

		// Pan is passed only when the send's own channel has a link whose enabled flag is true.
		final boolean link = channels[s.sendIndex].link != null
		                     && channels[s.sendIndex].link.enabled.getValue();
		Model level = null;
		Model on = s.level;
		// By default the send's level model is the second argument and the third is null; a send
		// without a level instead passes null second and its on model third.
		if(s.hasNoLevel())
		{
			level = s.on;
			on = null;
		}

		return new ChannelBase(s, on, level, link ? s.pan : null, s);
	}

	@Override
	public final SceneNavigator createDynamics()
	{
		return new SnapshotManager(this);
	}

	@Override
	public final ChartScales createMeters()
	{
		return new MixerScaleSet(this);
	}

	@Override
	public final Rack createEffects()
	{
		return new FxSlotSet(this);
	}

	@Override
	public final MuteGroupBase[] createMuteGroups(AppSettings c)
	{
		// Four mute groups, each bound to a boolean at "/config/mute/1" through "/config/mute/4"
		// with default false and registered with the controller before being wrapped.
		final MuteGroupBase[] set = new MuteGroupBase[4];
		for(int i = 0; i < set.length; i++)
		{
			final Model m = adapterFactory.forBoolean("/config/mute/" + (i + 1), false);
			controller.addHandler(m);
			set[i] = new MuteGroupItem(m, i, c);
		}

		return set;
	}

	@Override
	public List<ItemGroup> createInputGroups()
	{
		final List<ItemGroup> list = new ArrayList<>();
		final ItemGroup master = new ItemGroup(0);
		list.add(master);

		// Sources 0 to 15 with flag true, then source 16 with flag false, giving 17 entries in one
		// group.
		for(int i = 0; i < 16; i++)
			master.items.add(new HeadampParams(this, controller, i, true));

		master.items.add(new HeadampParams(this, controller, 16, false));
		return list;
	}

	@Override
	public final BatchBuilder createLevels(Selection f)
	{
		return new ChannelFactory(this, f);
	}

	protected Routing initDocument()
	{
		// Routing with the main output, six aux outputs and the USB interface step.
		return new Routing.Builder(this, controller).routeMain().routeAux(6).routeUltranet().routeUsbIf().routing;
	}

	@Override
	public final RtaStats createRta()
	{
		return new RtaStats(this, controller);
	}

	@Override
	public final OptionSource createScope()
	{
		// Assumes channelDsp is the SnapshotManager from createDynamics and that its slot list is
		// non-empty; the last slot is the one passed on.
		final SnapshotManager context = (SnapshotManager) channelDsp;
		return new MsUserAuth(context, context.slots.get(context.slots.size() - 1));
	}

	@Override
	public final int getChannelCount()
	{
		// Fixed at 31, whichever model createModel returns.
		return 31;
	}

	public static Supplier.Function2<TrackPaths, ChannelBuilder<?>> factory()
	{
		// Returns the TrackPaths constructor as a two-argument function, so callers can build
		// paths without naming the class.
		return TrackPaths::new;
	}

	@Override
	public final ListenerHub createSceneModel()
	{
		// Each call creates a new MeterController for this mixer.
		return createPresenter();
	}
}
