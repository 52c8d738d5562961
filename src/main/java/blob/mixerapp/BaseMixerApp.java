/*
 * Shared base for the mixer apps. During configureChannels it builds the routing, output routing,
 * effects rack tree and preference pages into the document and registers services with the
 * locator. Subclasses supply the main routing, output router, channel library, extra page and
 * dynamics processors through abstract factory methods. createLinker and getExtensions only return
 * the routing and page after configureChannels has run past its read-only check. The class also
 * maps tracks to send slots, creates six mute groups and one input group of 128 headamp controls,
 * and reports 32 channels.
 */
package blob.mixerapp;

import blob.controls3.ChannelBase;
import blob.binding.UiControlBinder;
import blob.registry2.ControlFactory;
import blob.ob.ServiceControlFactory;
import blob.qi.CopyController;
import blob.qi.FxClipPaste;
import blob.channel8.RackTreeBuilder;
import blob.mixer33.ChannelSettings;
import blob.mixer33.ExclusiveGroup;
import blob.headamp3.HeadampBinding;
import blob.headamp3.HeadampControls;
import blob.ej.ChannelHost;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.pipeline.ChannelBuilder;
import blob.pipeline.BatchBuilder;
import blob.channel9.ChannelLibrary;
import blob.routing17.ConsoleRouter;
import blob.meter4.MeterBank;
import blob.meter4.MeterHandler;
import blob.meter4.DspMeterHandler;
import blob.mixer37.FollowSettings;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.mutegroup.MuteGroupItem;
import blob.nodes2.Node2;
import blob.settings3.KeyedSetting;
import blob.oscconsole.OscPathProvider;
import blob.mixer26.MixerSettingsPage;
import blob.mixer26.SoloChannel;
import blob.mixer26.SoloGroup;
import blob.mixer26.TalkSection;
import blob.mixer26.UiState;
import blob.device10.PartBase;
import blob.password.PasswordStore;
import blob.player2.PlayerDevice;
import blob.output2.OutputRouter;
import blob.routing27.ListenerBinder;
import blob.routing27.RoutingBase;
import blob.filter3.OptionSource;
import blob.sends.SendSlot;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.mixservice.ServiceContext;
import blob.settings.AppSettings;
import blob.slots2.Selection;
import blob.mixer13.DynamicsSettings;
import blob.channel6.ChannelStrip;
import blob.channel6.StripBuilder;
import blob.sync7.SyncTask;
import blob.sync7.Syncable;
import blob.player.TapePlayer;
import blob.track.Track;
import blob.mixer34.DataModelNode;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMixerApp extends MixerBase<blob.mixer25.MixerBase> {
    /**
     * Set in configureChannels and returned by createLinker, so it stays null before setup or in
     * read-only projects.
     */
    private RoutingBase mainRouting;

    /**
     * Built by the subclass's initChannelProcessors during configureChannels; stays null for
     * read-only projects.
     */
    public OutputRouter outRouting;

    /**
     * Null until configureChannels builds it, which getExtensions checks for.
     */
    private MixerSettingsPage extraSection;

    public BaseMixerApp(final PartBase part) {
        super(part);
    }

    @Override
    public final FollowSettings createFollowSettings() {
        return new UiState(this.controller, this);
    }

    public static Supplier.Function2<OscPathProvider, ChannelBuilder<?>> pathProviders() {
        return OscPathProvider::new;
    }

    /**
     * The channel library, when the subclass returns one, and the meter bank are registered even
     * for read-only projects. Everything after the read-only check adds editable sections.
     */
    @Override
    public void configureChannels(final AppSettings settings) {
        final ChannelLibrary library;
        if ((library = createChannelLib()) != null) {
            this.locator.register(library);
        }

        this.locator.register(new MeterBank());
        if (settings.projectState.readOnly) {
            return;
        }

        this.locator.register(this.follow);
        // The assignable buttons that the assignments panel pages through.
        this.locator.register(new blob.routing.RouteSource(this));
        // The routing is stored in the field first because the listener binder and createLinker
        // use it. Each section gets a key, mirroring and a category number before it joins the
        // document.
        final Node2 routingProps = (this.mainRouting = createMainRouting()).getProperties();
        routingProps.key = "routing";
        routingProps.setMirrored().category = 24;
        this.document.addChild(this.mainRouting, false);
        this.mainRouting.getParallelGroup();
        new ListenerBinder(this.mainRouting, this);
        this.outRouting = initChannelProcessors();
        final Node2 outProps = this.outRouting.getProperties();
        outProps.key = "outRouting";
        outProps.setMirrored().category = 25;
        this.document.addChild(this.outRouting, false);
        final DataModelNode rackTree;
        final Node2 fxProps = (rackTree = RackTreeBuilder.buildRackTree(this)).getProperties();
        fxProps.key = "fxRouting";
        fxProps.setMirrored().category = 22;
        this.document.addChild(rackTree, false);
        this.locator.register(new FxClipPaste());
        // The page is kept in a field so getExtensions can expose its channel settings.
        this.extraSection = createExtraSection();
        this.extraSection.getProperties().category = 27;
        this.document.addNode(this.extraSection, PrefKeys.PREFERENCES);
        // The stereo flag is passed as 1 or 0, as for the other sections built from the model.
        final TalkSection talk = new TalkSection(this, this.controller,
                this.model.stereoMode ? 1 : 0);
        final Node2 talkProps = talk.getProperties();
        talkProps.name = "Talkback";
        talkProps.category = 27;
        this.document.addNode(talk, PrefKeys.TalkbackKeys.TALKBACK);
        final SoloChannel solo;
        (solo = new SoloChannel(this, this.controller)).getProperties().category = 27;
        this.document.addNode(solo, PrefKeys.MonitorKeys.MONITOR);
        this.locator.register(new UiControlBinder(this.adapterFactory, this.controller));
    }

    @Override
    public final void applySettings(final AppSettings settings) {
        super.applySettings(settings);
        if (settings.projectState.readOnly) {
            return;
        }

        // The cast relies on follow being the UiState that createFollowSettings returns.
        final UiState state = (UiState) this.follow;
        // Each flag reads its setting with a default of false; the keys match those declared in
        // createKeyedSettings.
        state.flagOne.setValue(settings.extraSettings.getBoolean("followChSelect", false), this);
        state.flagTwo.setValue(settings.extraSettings.getBoolean("mixerFollowChSelect", false), this);
        state.flagThree.setValue(settings.extraSettings.getBoolean("followViewSelect", false), this);
        // The invertColor option sets the model's stereo mode, which the factories here read as 1
        // or 0.
        this.model.setStereoMode(settings.extraSettings.getBoolean("invertColor", false));
    }

    @Override
    public final List<KeyedSetting> createKeyedSettings() {
        // Appends four boolean options to the parent's list, each with a help tag; their keys are
        // the ones applySettings reads.
        final List<KeyedSetting> options = super.createKeyedSettings();
        options.add(new KeyedSetting("followChSelect", "Follow Ch select").withTag("followMixerChSel.help"));
        options.add(new KeyedSetting("mixerFollowChSelect", "Mixer follow Ch select")
                .withTag("mixerFollowAppChSel.help"));
        options.add(new KeyedSetting("followViewSelect", "Follow view").withTag("x32followView.help"));
        options.add(new KeyedSetting("invertColor", "Invert Color").withTag("x32InvColor.help"));
        return options;
    }

    @Override
    public final ChannelSettings[] getExtensions() {
        // Returns an empty array before the extra page exists, for example in read-only projects;
        // otherwise a single entry with the page's channel settings.
        return this.extraSection == null ? new ChannelSettings[0] : new ChannelSettings[] {
                this.extraSection.channelSettings
        };
    }

    @Override
    public final Syncable createMeterView() {
        return new SyncTask(this.transport);
    }

    @Override
    public final void initScene() {
        new DspMeterHandler(this).resetAll();
    }

    private MeterHandler createMeterHandler() {
        return new MeterHandler(this);
    }

    @Override
    public ControlFactory resolveFor(final ServiceContext context) {
        return new ServiceControlFactory(context);
    }

    @Override
    public final ConsoleRouter createLinker() {
        return this.mainRouting;
    }

    @Override
    public final SendRouting createInitializer() {
        return new SendRouting(this.model);
    }

    @Override
    public final ItemSource createSource(final Track track, final int index) {
        return new HeadampBinding(this, track);
    }

    /**
     * With no route target, an index equal to the mix count plus the matrix count (e.g. 6 + 6 =
     * 12) yields the main mix fader and on switch, and any other index gives an empty channel.
     * With a target, the level is left out for sends without a level, and pan is passed only when
     * the send's channel has an enabled link.
     */
    @Override
    public final ChannelBase createSlot(final Track track, final int index) {
        final SendSlot target;
        if ((target = findRouteTarget(track, index)) == null) {
            if (index == this.model.mixType.length + this.model.matrixType.length) {
                return new ChannelBase(track.mainMix, track.mainMix.fader, track.mainMix.on, null,
                        null);
            }

            return ChannelBase.createEmpty();
        }

        final Track sendTrack = this.channels[target.sendIndex];
        // A missing link counts as not linked.
        final boolean linked = sendTrack.link != null && sendTrack.link.enabled.getValue().booleanValue();
        final Model level = target.hasNoLevel() ? null : target.level;
        return new ChannelBase(target, level, target.on, linked ? target.pan : null, target);
    }

    public abstract DynamicsSettings createProcessor(final ChannelStrip strip, final boolean sidechain);

    protected abstract MixerSettingsPage createExtraSection();

    protected abstract OutputRouter initChannelProcessors();

    protected abstract RoutingBase createMainRouting();

    protected abstract ChannelLibrary createChannelLib();

    @Override
    public final ChannelHost createTracker() {
        return new CopyController(this);
    }

    @Override
    public final PlayerDevice[] createPlugins() {
        return new PlayerDevice[] {
                new TapePlayer(this, this.model.stereoMode ? 1 : 0)
        };
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(final AppSettings settings) {
        // Builds six groups, each wrapping a boolean model at /config/mute/1 through
        // /config/mute/6 that is registered with the controller first.
        final MuteGroupBase[] groups = new MuteGroupBase[6];
        for (int i = 0; i < groups.length; i++) {
            final Model mute;
            this.controller.addHandler(mute = this.adapterFactory
                    .forBoolean("/config/mute/" + (i + 1), false));
            groups[i] = new MuteGroupItem(mute, i, settings);
        }

        return groups;
    }

    @Override
    public final List<ItemGroup> createInputGroups() {
        final List<ItemGroup> groups = new ArrayList<>();
        // A single group with id 0 holds headamp controls for indices 0 to 127.
        final ItemGroup group = new ItemGroup(0);
        groups.add(group);
        for (int i = 0; i < 128; i++) {
            group.items.add(new HeadampControls(this, this.controller, i));
        }

        return groups;
    }

    @Override
    public final ListenerHub createSceneModel() {
        return createMeterHandler();
    }

    @Override
    public final BatchBuilder createLevels(final Selection spec) {
        return new StripBuilder(this, spec);
    }

    @Override
    public final ExclusiveGroup createOverview() {
        return new SoloGroup(this);
    }

    @Override
    public final OptionSource createScope() {
        final ChannelLibrary library;
        // Null when no library was registered, as with subclasses whose createChannelLib returns
        // null. Otherwise the library needs at least 100 extra strips for index 99.
        if ((library = this.locator.get(ChannelLibrary.class)) == null) {
            return null;
        }

        return new PasswordStore(library.extraStrips[99].name);
    }

    @Override
    public final int getChannelCount() {
        return 32;
    }
}
