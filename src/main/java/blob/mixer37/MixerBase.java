package blob.mixer37;

import blob.amm.FxRackSet;
import blob.adapter2.AdapterFactory;
import blob.adapter2.DefaultAdapterFactory;
import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.channelstore.ChannelStorage;
import blob.scope.MuteScope;
import blob.mixer12.TrackController;
import blob.mixer12.ChannelTrack;
import blob.mixer12.Binder;
import blob.choice.Holder;
import blob.connection.BaseConnection;
import blob.connection.DefaultConnection;
import blob.connstate.TopState;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;
import blob.registry2.ControlFactory;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer34.RootNode;
import blob.settings3.KeyedSetting;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.errors.MixerException;
import blob.events.EventDispatcher;
import blob.ej.ChannelHost;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.inputs.SingleItemSource;
import blob.latency.DelayControl;
import blob.layers.LayerSource;
import blob.layers.PlainLayerSource;
import blob.gain.GainControlFactory;
import blob.locator.Locator;
import blob.locator.ServiceLocator;
import blob.markers.Marker;
import blob.member.Member;
import blob.ek.ChartScales;
import blob.mixservice.MixService;
import blob.mixservice.SelectionState;
import blob.mixservice.ServiceContext;
import blob.mutegroup.MuteGroupBase;
import blob.filter3.OptionSource;
import blob.paths.DefaultRouter;
import blob.paths.EventRouter;
import blob.pipeline.BatchBuilder;
import blob.player2.PlayerDevice;
import blob.pref.DefaultBooleanPref;
import blob.nodes2.GroupNode;
import blob.nodes2.ModelLoader;
import blob.nodes2.Node2;
import blob.binding3.AggregateMaxProperty;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing17.RouteSelector;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.scene2.SceneNavigator;
import blob.mixer33.ChannelSettings;
import blob.mixer33.ExclusiveGroup;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.mixer32.ChannelListener;
import blob.mixer32.GainResetter;
import blob.mixer32.RoutingBase;
import blob.mixer32.SendRouting;
import blob.sends.SendSlot;
import blob.session4.SessionHolderA;
import blob.session4.SessionHolderB;
import blob.settings.AppSettings;
import blob.controls3.ChannelBase;
import blob.controls3.GainControl;
import blob.controls3.MixerControl;
import blob.controls3.ParameterProxy;
import blob.controls3.TrimControl;
import blob.scene3.Stored;
import blob.storage.StorageManager;
import blob.surround.SurroundPanner;
import blob.sync7.SyncWaiter;
import blob.sync7.Syncable;
import blob.track.Track;
import blob.qi.CopyController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for a mixer that owns the channel array, slots, document tree and transport. Call
 * initialize once; its order decides which fields are non-null when later factory methods run.
 */
public abstract class MixerBase<T extends AbstractMixer> implements EventDispatcher.Callback {
    @Stored
    public Rack<? extends ModuleBank> effects;
    /** The console's FX rack set, set by a console that has one; null otherwise. */
    public FxRackSet fxRacks;
    public ChartScales meters;
    public SceneNavigator channelDsp;
    @Stored
    public MuteGroupBase[] muteGroups;
    public AdapterFactory adapterFactory;
    public T model;
    public ServiceContext session;
    public Selection config;
    public ChannelHost tracker;
    public OptionSource scope;
    public SurroundPanner routing;
    /**
     * The PAFL control: link 0 is the console's PAFL on/off value; the PAFL bus selection
     * (channels4.SelectionModel) enables or disables it as the selected bus's item changes.
     */
    /** Hands each new track the executor its changes run on: the session's event bus. */
    public final TrackSource trackSource = () -> session.getEventBus();

    /** Where new tracks get the executor that their changes run on. */
    public interface TrackSource {
        blob.util2.SerialExecutor next();
    }

    public final blob.chain.ValueChain<Boolean> paflControl = new blob.chain.ValueChain<>(
            blob.adapter2.DataAdapter.of(Boolean.FALSE), java.util.Collections.emptyList());

    /**
     * The console's selection link: the selected channel that the console's UI state reports
     * (follow's headamp gain index), or null while the console reports none (plain follow
     * settings); the selection bindings that follow the console are made only with one.
     */
    public final java.util.function.Supplier<blob.model3.Model<Integer>> link =
            () -> this.follow != null ? this.follow.getHeadampGain() : null;

    public void onPrepare(AppSettings settings) throws MixerException {
    }

    protected abstract void configureChannels(AppSettings settings);

    public void onConfigured(StorageManager manager, AppSettings settings) {
    }

    public final EventRouter getController() {
        return controller;
    }

    protected FollowSettings createFollowSettings() {
        return new FollowSettings();
    }

    private void initChannelProcessors() {
        List<Track> channels = channelsInBlock(model.inputType);
        for (int i2 = 0; i2 < channels.size(); i2++) {
            Track ch = channels.get(i2);
            if (ch.pre == null) {
                AggregateMaxProperty property = new AggregateMaxProperty();
                ch.pre = property;
                new Binder(property, this, i2);
            }
        }

    }

    @Stored(depth = 3)
    public Track[] channels;
    @Stored(depth = 2)
    public List<MicInput> headamps = new ArrayList<>();
    public List<ItemGroup> inputGroups = new ArrayList<>();
    protected final PartBase context;
    protected BaseConnection<?, ?> transport;
    public RootNode document;

    public final PartBase getContext() {
        return context;
    }

    /**
     * Starts every meter peak over: the console's initScene, whose GainResetter drives each peak
     * down to the floor.
     */
    public final void resetPeakHold() {
        initScene();
    }

    public LayerSource createBinding() {
        return new PlainLayerSource(this);
    }

    @Override
    public final void notifyAdded(int router, Object item, Object model) {
        if (router == 5) {
            applySettings((AppSettings) item);
        }
    }

    public ControlFactory resolveFor(ServiceContext context) {
        return new ControlFactory(context);
    }

    /**
     * Reads the follow flags from extraSettings, defaulting to false, and writes them into follow.
     * That means follow must already exist. rta is only set up when it exists.
     */
    public void applySettings(AppSettings appSettings) {
        JsonObject extra = appSettings.extraSettings;
        if (rta != null) {
            rta.enabled = new DefaultBooleanPref("rtaFS", extra, true);
        }

        follow.chFollowSolo.setValue(Boolean.valueOf(extra.getBoolean("chFollowSolo", false)), this);
        follow.soloFollowChannel.setValue(Boolean.valueOf(extra.getBoolean("soloFollowCh", false)), this);
        follow.soloFollowSof.setValue(Boolean.valueOf(extra.getBoolean("soloFollowSof", false)), this);
        // The if (false) throws exist only to make the checked exceptions legal to catch. Failures
        // from scene.attach or routing.applySettings are ignored, so the rest of the settings
        // still apply.
        try {
            if (false)
                throw (DevsonException) null;
            scene.attach(appSettings, this);
        } catch (DevsonException ignore) {
        }

        try {
            if (false)
                throw (Member.NotFoundException) null;
            if (false)
                throw (Member.InvalidException) null;
            routing.applySettings(appSettings.surroundPanSettings);
        } catch (DevsonException | Member.NotFoundException | Member.InvalidException ignore) {
        }
    }

    /**
     * rtaFS is persistent but added disabled. The three solo and select follow settings are not
     * persistent.
     */
    public List<KeyedSetting> createKeyedSettings() {
        List<KeyedSetting> settings = new ArrayList<>();
        KeyedSetting rtaFS = (new KeyedSetting("rtaFS", "RTA follow")).withTag("rtaFollow.help");
        rtaFS.persistent = true;
        settings.add(rtaFS.disable());
        KeyedSetting soloFollowCh = (new KeyedSetting("soloFollowCh", "Solo follow Ch select")).withTag("paflFollowSel.help");
        soloFollowCh.persistent = false;
        settings.add(soloFollowCh);
        KeyedSetting soloFollowSof = (new KeyedSetting("soloFollowSof", "Solo follow SoF")).withTag("paflFollowSof.help");
        soloFollowSof.persistent = false;
        settings.add(soloFollowSof);
        KeyedSetting chFollowSolo = (new KeyedSetting("chFollowSolo", "Ch select follow solo")).withTag("chSelFollowPafl.help");
        chFollowSolo.persistent = false;
        settings.add(chFollowSolo);
        return settings;
    }

    public RoutingBase scene;

    public Syncable createMeterView() {
        return new SyncWaiter(controller, session.getEventBus());
    }

    public void initScene() {
        new GainResetter(this).resetAll();
    }

    public abstract <X extends ChannelListener> X createSceneModel();

    /**
     * Returns the first channel whose route.source equals id, or null. Lookups walk the whole
     * array.
     */
    public final Track getChannelById(int id) {
        for (Track channel : channels) {
            if (channel.route.index == id) {
                return channel;
            }
        }
        return null;
    }

    public List<Track> channelsInBlock(Block input) {
        return sliceChannels(input, channels);
    }

    /**
     * If the block runs past the array, the result is an empty list instead of an exception.
     * Otherwise the result is a view onto the array, not a copy. Example: start 8, length 4 on 16
     * channels gives indices 8 through 11.
     */
    public static List<Track> sliceChannels(Block i, Track[] as) {
        if (i.start + i.length > as.length) {
            return new ArrayList<>();
        }
        return Arrays.asList(as).subList(i.start, i.length + i.start);
    }

    /**
     * A null filter keeps every channel.
     */
    public final List<Track> filterChannels(ChannelFilter filter) {
        List<Track> channels = new ArrayList<>();
        for (Track channel : this.channels) {
            if (filter == null || filter.includeChannel(channel)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    protected abstract BatchBuilder createLevels(Selection request);

    protected ExclusiveGroup createOverview() {
        return new ExclusiveGroup(this);
    }

    private Marker[] createPrimaryControllers(SelectionState state) {
        return new Marker[]{new SessionHolderA(this, state), new SessionHolderB(this, state)};
    }

    public final BaseConnection<?, ?> getTransport() {
        return transport;
    }

    /** True while no console is attached: the connection is the local stand-in (demo mode). */
    public final boolean isDemo() {
        return transport != null && transport.isOffline();
    }

    /**
     * Recomputes the model's channel starts and blocks from its widths; the channel factories call
     * it before they build their routing table from the model (as slmixer.MixerDevice does).
     */
    public void prepare() {
        model.reindex();
    }

    protected EventRouter controller = new DefaultRouter();

    /**
     * controller is replaced by the session of the new connection. Anything built earlier from the
     * old controller, such as adapterFactory, is not rebuilt.
     */
    public void setConnection(BaseConnection<?, ?> connection) {
        transport = connection;
        connection.setRenderer(this);
        controller = connection.getSession();
        controller.bind(connection, this);
    }

    @Stored
    public final Locator locator = new ServiceLocator();

    private Marker markers;

    /**
     * createModel runs before the subclass constructor body, so it must not depend on subclass
     * fields. The DefaultConnection only stays in place until setConnection is called again.
     */
    public MixerBase(PartBase paths) {
        context = paths;
        model = createModel();
        setConnection(new DefaultConnection());
    }

    private boolean initialized;

    public final Node2 getChannelRoot() {
        return document.getProperties().getByPath("ch.0");
    }

    /**
     * Tells the session router that this mixer is leaving, using code 5, before shutting down the
     * transport.
     */
    public void dispose(AppSettings settings) {
        routing.unbind();
        if (session != null) {
            session.getRouter().notifyAddedCallback(5, this);
        }
        transport.shutdown();
    }

    public AdapterFactory createClock() {
        return new DefaultAdapterFactory(controller);
    }

    public abstract ItemSource createSource(Track ch, @ItemSource.Marker int gateType);

    /** The input (headamp) that feeds the track at the given gate stage, as createSource gives it. */
    public final InputPort getInput(Track ch, @ItemSource.Marker int gateType) {
        return new InputPort(createSource(ch, gateType).getCurrent());
    }

    /** A console input and the source it comes from. */
    public static final class InputPort {
        public final MicInput input;

        InputPort(MicInput input) {
            this.input = input;
        }

        /**
         * The source feeding the input: a headamp is an analog preamp input, with the Hi-Z switch
         * its node publishes as "hiZ" (none where the console has none); null without an input.
         */
        public blob.console.InputSource getSource() {
            if (input == null || input == MicInput.DEFAULT) {
                return null;
            }
            return new blob.analog.AnalogSource(input.<Boolean>getBinding("hiZ"));
        }
    }

    public final ItemGroup getGroupById(int id) {
        for (ItemGroup group : inputGroups) {
            if (group.key == id) {
                return group;
            }
        }
        return null;
    }

    /**
     * Returns null if the channel has a sidechain or the subclass supplies no linker. The default
     * createLinker always returns null.
     */
    public final RouteSelector createRouteFor(Track channel, int send) {
        if (channel.hasSidechain()) {
            return null;
        }
        ConsoleRouter linker = createLinker();
        if (linker == null) {
            return null;
        }
        return new RouteSelector(linker, channel, send);
    }

    /**
     * The virtual soundcheck of the console for the project, from the console's router (which
     * picks the input routing it sets up; routingIndex is the routing the caller shows); null when
     * the console has no router, its routing is off or its router gives none (the X32's).
     */
    public final blob.vsc.VirtualSoundcheck getVirtualSoundcheck(blob.mixservice.MixService service, int routingIndex) {
        ConsoleRouter linker = createLinker();
        if (linker == null || !linker.isRoutingEnabled()) {
            return null;
        }
        return linker.createHandler(this, service.currentPreset);
    }

    /**
     * Whether the console's channels are addressed on its current-scene address set
     * (mixaddress.CurrentMixerPaths) rather than its channel tree; a console that needs it says so.
     */
    public boolean usesAlternateAddresses() {
        return false;
    }

    public ConsoleRouter createLinker() {
        return null;
    }

    /**
     * The route group lists that this mixer's source pickers offer. The first is the mixer's own:
     * its linker's route groups, or, without a linker, the groups built from its ports (as the RF
     * device list picks them).
     */
    public List<TrackList<Item>> getTrackLists() {
        List<TrackList<Item>> lists = new ArrayList<>();
        ConsoleRouter linker = createLinker();
        lists.add(linker != null ? linker.getRouteGroups() : ConsoleRouter.AbstractConsoleRouter.buildRouteGroups(this));
        return lists;
    }

    /**
     * The console's signal sources, as the remote tree's channel source entries and the RF device
     * channels pick them: its linker's route groups, or, without a linker (no routing is built in
     * a session limited to some mixes), the groups built from its ports.
     */
    public final SignalSources getSignalSources() {
        return new SignalSources();
    }

    /** The signal sources of the console; see getSignalSources. */
    public final class SignalSources {
        /** Every source the console offers: the first of getTrackLists. */
        public TrackList<Item> all() {
            return getTrackLists().get(0);
        }

        /** The sources of a channel's source slot (its index among the channel's sinks). */
        public TrackList<Item> forChannel(int index) {
            ConsoleRouter linker = createLinker();
            return linker != null ? linker.getRouteGroup(index) : all();
        }
    }

    public ChannelSettings[] getExtensions() {
        return new ChannelSettings[0];
    }

    protected abstract T createModel();

    /**
     * Does nothing until initialize has completed.
     */
    public final void connect() {
        if (!initialized) {
            return;
        }
        session.getRouting().acquire(this, this).withState(TopState.CONNECTED)
                .pin().execute();
    }

    protected SendRouting createInitializer() {
        return new SendRouting(model);
    }

    public abstract int getChannelCount();

    /**
     * The number of level slots of a channel's graphic EQ (its bands), which the graphic EQ and
     * modulator builders make one level parameter each for; consoles with another band count
     * override it.
     */
    public int levelSlotCount() {
        return GRAPHIC_EQ_BANDS;
    }

    /** Bands of a channel graphic EQ: the 28 third-octave bands from 31.5 Hz to 16 kHz. */
    public static final int GRAPHIC_EQ_BANDS = 28;

    /**
     * The master label always comes first, with index -1. After it come only the routed slot
     * controls, each with its slot index.
     */
    public final Holder<String>[] getLabels() {
        List<Holder<String>> labels = new ArrayList<>(slots.length);
        labels.add(Holder.of(getMaster().toString(), -1));
        for (Holder<MixerControl> item : slots) {
            MixerControl optionSource = item.get();
            if (optionSource.isRouted()) labels.add(Holder.of(optionSource.toString(), item.index));
        }

        return labels.toArray(new Holder[0]);
    }

    public final MixerControl getSlot(int input) {
        return slotMap.get(input);
    }

    private final Map<Integer, MixerControl> slotMap = new HashMap<>();

    /**
     * The master is the first channel of model.masterBlock.
     */
    public MixerControl getMaster() {
        return channels[model.mainType.start];
    }

    /**
     * Returns null if the slot is unknown or not routed. A routed control is assumed to be a
     * Track.
     */
    public final Track findChannelBySlot(int slot) {
        MixerControl slotMap = this.slotMap.get(slot);
        if (slotMap == null || !slotMap.isRouted()) {
            return null;
        }
        return (Track) slotMap;
    }

    public Track getChannel(SendSlot slot) {
        return channels[slot.sendIndex];
    }

    public final ChannelBase getSlotLink(Track channel, int input) {
        return resolveSlot(channel, input, false, true);
    }

    /**
     * With no transport, the mixer reports as ready.
     */
    public final boolean isReady() {
        return transport == null || transport.isSingleConnection();
    }

    /**
     * id is either a slot index or a marker: -1 for the main mix, -2 for a gain source, -4 for a
     * single-item source. For a ChannelTrack, mixId -99 means it has no fixed mix; any other mixId
     * resolves only when id is -1 or the mix is selected (or no slots are selected), and returns
     * empty otherwise.
     */
    public final ChannelBase resolveSlot(Track ch, int id, boolean forced, boolean def) {
        if (ch instanceof ChannelTrack) {
            ChannelTrack track = (ChannelTrack) ch;
            int slotId = track.mixId;
            if (id == -1 || slotId != -99 && (config.slots.isEmpty() || config.slots.containsValue(slotId))) {
                return new ChannelBase(track.mainMix, track.mainMix.fader, track.mainMix.on, null, null);
            }
            if (slotId != -99) {
                return ChannelBase.createEmpty();
            }
        }
        if (!ch.isEnabled()) {
            return ChannelBase.createEmpty();
        }
        if (id == -2) {
            ItemSource source = createSource(ch, 0);
            return new ParameterProxy(source);
        }
        if (id == -4) {
            SingleItemSource wrapper = new SingleItemSource(ch);
            return new ParameterProxy(wrapper);
        }
        ChannelBase entry;
        if (id == -1) {
            if (ch.mainMix == null) {
                return ChannelBase.createEmpty();
            }
            // When def is true, the link comes from the channel's SECTION_SEND_2 send instead of
            // the main-mix link.
            entry = new ChannelBase(ch.mainMix, ch.mainMix.fader,
                    def ? ch.getSend(ChannelStorage.SECTION_SEND_2) : ch.mainMix.on, ch.mainMix.pan, null);
        } else {
            // When forced is true, the slot entry is rebound to the main mix, and the link is
            // chosen the same way as above.
            entry = createSlot(ch, id);
            if (forced) {
                entry.setSource(def ? ch.getSend(ChannelStorage.SECTION_SEND_2) : ch.mainMix.on, ch.mainMix);
            }
        }
        return entry;
    }

    protected ChannelBase createSlot(Track ch, int id) {
        SendSlot slot = findRouteTarget(ch, id);
        if (slot == null) {
            return ChannelBase.createEmpty();
        }
        return new ChannelBase(slot, slot.level, slot.on, slot.pan, slot);
    }

    /**
     * For compound channels, channel is an index across the sections that initSlots sorted.
     * Sections the mixer channel is not in are skipped by subtracting their length. Example: with
     * sections of length 8 and 4, channel 10 in the second section maps to send offset 2 after it.
     */
    protected final SendSlot findRouteTarget(Track ch, int channel) {
        if (ch.hasMainMix()) {
            Channel mixerChannel = null;
            if (ch instanceof ChannelTrack) {
                if (ch.mainMix instanceof TrackController) {
                    mixerChannel = ((TrackController) ch.mainMix).currentRef;
                }
                if (mixerChannel == null) {
                    return null;
                }
            } else {
                mixerChannel = model.channelAt(ch.route.index);
                if (mixerChannel == null) {
                    return null;
                }
            }

            int offset = 0;
            for (Channel section : sections) {
                if (!mixerChannel.hasRouteTo(section.number)) {
                    channel -= section.length;
                    continue;
                }
                int expected = 0;
                for (Segment route : mixerChannel.routes) {
                    // expected is the number of sends this channel routes into the section. It
                    // stays 0 if no route starts at section.start.
                    if (route.channel.start + route.getStart() == section.start) {
                        expected = route.getLength();
                        break;
                    }
                }
                if (channel < expected) {
                    offset += channel;
                    SendSlot[] sends = ch.mainMix.sends;
                    if (channel < 0 || offset >= sends.length) {
                        return null;
                    }
                    SendSlot item = sends[offset];
                    // A negative sendIndex means the send has no target channel, so it is returned
                    // without checking on/enabled.
                    if (item.sendIndex < 0) {
                        return item;
                    }
                    if (!item.isOn() || !channels[item.sendIndex].isEnabled()) {
                        return null;
                    }
                    return item;
                }
                channel -= section.length;
                offset += expected;
            }
            return null;
        } else if (ch.isAuxiliary() && !ch.hasSidechain()) {
            // Aux routing works only when the first channel has a monitor slot.
            boolean groupRoute = channels[0].monitorSlot != null;
            if (!groupRoute) {
                return null;
            }
            MixerControl slot = getSlot(channel);
            if (slot == null || !slot.isRouted()) {
                return null;
            }
            return new GainControlFactory(ch, (Track) slot, channel, this);
        }

        return null;
    }

    /**
     * The console's scene factory over its scene library; null where the console builds its scenes
     * otherwise.
     */
    public blob.scenefactory.SceneFactory createSceneFactory(blob.scenes2.SceneLibrary library) {
        return null;
    }

    /** The console's grid of channel cells; null where the console shows none. */
    public blob.fields.Field createGridField() {
        return null;
    }

    /** How the console's meters show their values; null where the views' defaults apply. */
    public blob.meters.MeterConfig createMeterConfig() {
        return null;
    }

    protected ChannelHost createTracker() {
        return new CopyController(this);
    }

    /**
     * Reports zero while mute groups have not been created.
     */
    public final int getMuteGroupCount() {
        if (muteGroups == null) {
            return 0;
        }
        return muteGroups.length;
    }

    public PlayerDevice[] plugins;

    protected PlayerDevice[] createPlugins() {
        return new PlayerDevice[0];
    }

    public DelayControl rta;

    /** Builds the console's source track list (the first of getTrackLists) on request. */
    public final SourceListBuilder tracker() {
        return () -> getTrackLists().get(0);
    }

    /** Builds a source track list. */
    public interface SourceListBuilder {
        blob.routing17.TrackList<blob.routing17.Item> build();
    }

    /** What the console is set up with, as the views count it; setEffects keeps the FX count. */
    public final Setup setup = new Setup();

    /** How the console assigns its channels; see Options. */
    public final Options options = new Options();

    /** How the console assigns its channels. */
    public static final class Options {
        /**
         * A channel may be assigned to one master only, so its master assignments do not double as
         * its mute group sources; off unless a console sets it.
         */
        public boolean singleAssign;
    }

    /** The console's setup: its counts. */
    public static final class Setup {
        public final Counts counts = new Counts();
    }

    /** Counts of the console's parts: fxSlots is the number of FX rack slots (0 without a rack). */
    public static final class Counts {
        public int fxSlots;
    }

    protected abstract SceneNavigator createDynamics();

    protected abstract ChartScales createMeters();

    protected Rack<?> createEffects() {
        return null;
    }

    public final void setEffects(Rack<?> effects) {

        this.effects = effects;
        this.setup.counts.fxSlots = effects == null || effects.modules == null ? 0 : effects.modules.size();
        if (effects != null) {
            Node2 properties = effects.getProperties();
            properties.key = "fx";
            properties.category = 22;
            properties.order = 60;
            document.addChild(effects, false);
        }
    }

    protected abstract MuteGroupBase[] createMuteGroups(AppSettings settings);

    protected abstract List<ItemGroup> createInputGroups();

    protected abstract DelayControl createRta();

    protected abstract OptionSource createScope();

    public ExclusiveGroup overview;

    private List<Channel> sections;

    /**
     * Builds the slot list from channels in sorted section order. This needs sections, config and
     * channels to be set first. When config is not valid, the leading master entry is left out of
     * this.slots, but slotMap still keys it under -1.
     */
    protected final void initSlots() {
        sections = model.sortedChannels();
        List<Track> channelList = new ArrayList<>();
        for (Channel section : sections) {
            channelList.addAll(channelsInBlock(section));
        }
        Holder<MixerControl>[] slots = createSlots(channelList.toArray(new Track[0]));
        if (!config.valid) {
            this.slots = new Holder[slots.length - 1];
            System.arraycopy(slots, 1, this.slots, 0, this.slots.length);
        } else {
            this.slots = slots;
        }
        slotMap.clear();
        for (Holder<MixerControl> optionSource : slots) {
            slotMap.put(optionSource.index, optionSource.get());
        }


        // Only enabled channels get their main mix attached.
        for (Track channel : channels) {
            if (channel.isEnabled()) {
                channel.mainMix.buildTree(channel, this);
            }
        }
    }

    /**
     * The default layout is the master at -1, then the enabled channels at their position, then
     * gain at -2, then trim at -4 if the first channel has a preamp. With a valid config, only the
     * selected, enabled slots are listed. slot.current must be within the channels array.
     */
    private Holder<MixerControl>[] createSlots(Track[] channels) {
        final List<Holder<MixerControl>> slots;
        if (!config.valid) {
            slots = new ArrayList<>(channels.length + 2);
            slots.add(Holder.of(getMaster(), -1));
            for (int i = 0; i < channels.length; i++) {
                Track ch = channels[i];
                if (!ch.isEnabled()) {
                    continue;
                }
                slots.add(Holder.of(ch, i));
            }
            slots.add(Holder.of(new GainControl(), -2));
            if (this.channels[0].hasPreamp()) {
                slots.add(Holder.of(new TrimControl(), -4));
            }
            return slots.toArray(new Holder[0]);
        } else {
            slots = new ArrayList<>();
            if (channels.length > 0) {
                for (Slot slot : config.slots) {
                    int index = slot.current;
                    Track ch = channels[index];
                    if (!ch.isEnabled()) {
                        continue;
                    }
                    slots.add(Holder.of(ch, index));

                }
            }

            return slots.toArray(new Holder[0]);
        }
    }

    public Holder<MixerControl>[] slots;

    /**
     * Registers every channel node under a list keyed "ch". getChannelNode relies on "ch.0"
     * resolving.
     */
    private void setChannels(Track[] updated) {
        this.channels = updated;
        DataModelNode set = new ListModel();
        Node2 properties = set.getProperties();
        properties.key = "ch";
        properties.category = 1;
        properties.order = 40;
        for (Track channel1 : updated) {
            set.addChild(channel1.host, false);
        }
        document.addChild(set, false);
    }

    /**
     * Every item of every group is appended to headamps, so calling this twice would duplicate
     * entries.
     */
    private void setInputGroups(List<ItemGroup> groups) {
        this.inputGroups = groups;
        for (ItemGroup group : groups) {
            headamps.addAll(group.items);
        }
        DataModelNode set = new ListModel();
        Node2 properties = set.getProperties();
        properties.key = "headamp";
        properties.category = 21;
        properties.order = 20;
        for (MicInput input : headamps) {
            set.addChild(input, false);
        }
        document.addChild(set, false);
    }

    public final void setMuteGroups(MuteGroupBase[] groups) {
        this.muteGroups = groups;

        DataModelNode set = new ListModel();
        Node2 properties = set.getProperties();
        properties.key = "mutegrp";
        properties.name = "MuteGroups";
        properties.category = 23;
        properties.order = 70;
        for (MuteGroupBase base : groups) {
            set.addChild(base, false);
        }
        document.addChild(set, false);
    }

    /**
     * A null rta leaves the field unchanged and adds no node.
     */
    protected final void setRta(DelayControl container) {
        if (container == null) {
            return;
        }
        rta = container;
        container.getProperties().key = "rta";
        document.addChild(container, false);
    }

    /**
     * If the model file cannot be loaded, the fallback tree still keeps getChannelNode working.
     */
    private void initDocument() {
        try {
            Node2 node = new ModelLoader().loadModel(context.mixer);
            document.setProperties(node);
        } catch (IOException e) {
            // Fall back to a minimal tree with a single "ch.0" node
            Node2 properties = document.getProperties();
            Node2 channels = new GroupNode();
            channels.key = "ch";
            properties.addChild(channels);
            GroupNode main = new GroupNode();
            main.key = "0";
            channels.addChild(main);
        }
    }

    /**
     * The order matters. document must exist before initDocument and every set* call that adds
     * children. config must be set before createSlots reads config.valid. channels must be built
     * before createOverview, initSlots and getMaster. follow must be created before applySettings
     * writes to it. initialized is set last, so connect does nothing until every step has
     * completed.
     */
    public final void initialize(AppSettings settings, MixService session, StorageManager manager, SelectionState state) throws MixerException {
        this.session = session;
        document = new RootNode(session.getEventBus());
        config = settings.projectState;
        initDocument();
        adapterFactory = createClock();
        onPrepare(settings);
        routing = new SurroundPanner(this);
        markers = createPrimaryControllers(state)[0];
        // When config is not valid, this is the default build: input groups, plugins, effects,
        // dynamics and rta are only created in that case. When it is valid, plugins is empty and
        // the other fields keep their existing values.
        boolean def = !config.valid;
        meters = createMeters();
        if (def) {
            setInputGroups(createInputGroups());
        }
        setMuteGroups(createMuteGroups(settings));
        if (!def) {
            for (MuteGroupBase group : muteGroups) {
                group.refresh();
            }
        }
        BatchBuilder levels = createLevels(config);
        Track[] buffer = levels.buildAll();
        setChannels(buffer);
        overview = createOverview();
        tracker = createTracker();
        scene = createInitializer();
        if (def) {
            plugins = createPlugins();
            setEffects(createEffects());
            channelDsp = createDynamics();
            setRta(createRta());
        } else {
            plugins = new PlayerDevice[0];
        }
        // This dispatch uses router code 5, the same code that notifyAdded treats as an
        // AppSettings event.
        session.getRouter().notifyRemovedCallback(5, this);
        follow = createFollowSettings();
        initSlots();
        configureChannels(settings);
        scope = createScope();
        applySettings(settings);
        initChannelProcessors();
        onConfigured(manager, settings);
        (new ChannelUpdater(this)).processChannels();
        document.attach(this, state);
        initialized = true;
    }

    public FollowSettings follow;
}
