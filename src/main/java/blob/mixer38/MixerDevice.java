/*
 * Console device: prepares a message processor, registers pages, controls and routing, and
 * supplies the model, parsers and helper objects through factory methods. onPrepare must run
 * before configureChannels, because nearly every task built there takes the processor. Projects
 * that are not new get extra routing and soft-key sections, and settings apply only to them.
 * reflowChannels, reflowOutputs and splitInputs change which tracks are enabled. On a change they
 * lay out the slots again and reconnect. Strip processors, one per send, are built on first use
 * and looked up by createSlot.
 */
package blob.mixer38;

import blob.choices.Choice;
import blob.errors.DeviceException;
import blob.ku.ItemToggler;
import blob.controls2.WaveformControls;
import blob.controls2.PaflMixControls;
import blob.controls2.SoftKeys;
import blob.mixer32.RoutingBase;
import blob.processing.ChannelProcessor;
import blob.protocol.MessageProcessor;
import blob.mixer21.MixerStateParser;
import blob.protocol.SessionHandler;
import blob.targets.MessageTarget;
import blob.show.PresetFlags;
import blob.pages5.PresetsPage;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MixerDevice extends blob.mixer37.MixerBase<blob.mixer31.AbstractMixer> {
    /**
     * Set in onPrepare; null before that.
     */
    public MessageProcessor processor;
    /**
     * Set only for projects that are not new; null otherwise.
     */
    public SoftKeys routingSection;
    /**
     * Set only for projects that are not new; createLinker returns it, so it returns null for new
     * projects.
     */
    public blob.sqrouting.RoutingMatrix routingAux;
    /**
     * The console's input stage where its builder gives one; null otherwise, and the scene decoder
     * then leaves the input records alone.
     */
    public blob.stage.InputStage inputStage;
    /**
     * Set only for projects that are not new; getExtensions reports nothing while it is null.
     */
    private WaveformControls aux;
    /** Whether the app's channel and mix selections follow the console's (see applySettings). */
    public final ConsoleSelection selection = new ConsoleSelection();
    /** Whether the strips' processors were built; a track without sends keeps none. */
    private boolean processorsBuilt;

    public MixerDevice(blob.device10.PartBase context) {
        super(context);
    }

    @Override
    public final void onPrepare(blob.settings.AppSettings project) throws blob.errors.MixerException {
        super.onPrepare(project);

        // The target comes from an overridable factory, which is how the subclasses swap in their
        // own target kinds.
        MessageTarget processorTarget = createProcessorTarget();

        blob.callbacks.Callback mm;
        // The message factory is handed over only when the transport config is a Server2;
        // otherwise the target keeps its own.
        if ((mm = getTransport().getConfig()) instanceof blob.server.Server2)
            processorTarget.setMessageFactory(((blob.server.Server2) mm).messageFactory);

        processor = createProcessor(processorTarget);
        // Registered so that other parts can get the processor from the locator.
        locator.register(processor);
    }

    protected MessageTarget createProcessorTarget() {
        return new MessageTarget();
    }

    protected MessageProcessor createProcessor(MessageTarget processorTarget) {
        return new MessageProcessor(processorTarget);
    }

    @Override
    public void configureChannels(blob.settings.AppSettings project) {
        boolean isNew = project.projectState.newProject;

        // The same flags object is shared by the presets page and the FX presets.
        PresetFlags meterTask = new PresetFlags(this, processor);
        PresetsPage mixerTask = createMixerTask(meterTask);
        blob.show.FxPresets compressorTask = new blob.show.FxPresets(this, processor, meterTask);

        locator.register(mixerTask);
        locator.register(compressorTask);

        blob.controls2.PaflControlsBuilder extraTask = new blob.controls2.PaflControlsBuilder(this, processor);
        extraTask.advanced = true;
        blob.controls2.PaflControls mixerDef;
        (mixerDef = extraTask.build()).getProperties().category = 0x1B;
        document.addNode(mixerDef, blob.mixer37.PrefKeys.PREFERENCES);

        PaflMixControls routingDef;
        blob.nodes2.Node2 routingLayout = (routingDef = new PaflMixControls(this)).getProperties();
        routingLayout.key = "bc";
        routingLayout.category = 0x1B;
        routingLayout.show();
        document.addChild(routingDef, false);

        // Everything in this block is skipped for a new project.
        if (!isNew) {
            aux = new WaveformControls(this, processor);

            routingAux = createRouting();
            blob.nodes2.Node2 auxLayout = routingAux.getProperties();
            auxLayout.key = "routing";
            auxLayout.pack().show().category = 0x19;
            document.addChild(routingAux, false);
            // The connection sync is created only if the device is ready at this point.
            if (isReady())
                new blob.routing17.ConnectionSync(routingAux, this);

            routingSection = new SoftKeys(this, processor);
            locator.register(routingSection);

            blob.layout3.RouteWatcher.attach(this);
        }


        // The bindings are attached only when the device is ready now; nothing in this method
        // attaches them later.
        if (isReady()) {
            routingDef.extraBinding.attach(this);
            routingDef.auxBinding.attach(this);
            routingDef.mainBinding.attach(this);
        }
        locator.register(new blob.sqrouting.SourceMultiplexer(this, processor));
    }

    protected PresetsPage createMixerTask(PresetFlags meterTask) {
        PresetsPage t;
        (t = new PresetsPage(this, processor, meterTask)).bindTo(this, processor);
        return t;
    }

    @Override
    public final blob.player2.PlayerDevice[] createPlugins() {
        // Plugins exist only when the "sqd" setting is true; when it is unset the default is false
        // and an empty array is returned.
        if (!context.getSettings().getBoolean("sqd", false))
            return new blob.player2.PlayerDevice[0];

        blob.usb3.UsbStateMonitor snippets = new blob.usb3.UsbStateMonitor(this);
        blob.usb3.DspSetupHandler samplePlayback = new blob.usb3.DspSetupHandler(snippets, this);
        return new blob.player2.PlayerDevice[]{
                samplePlayback,
                new blob.usb3.DspSourceHandler(samplePlayback, snippets, this),
                new blob.usb3.DspCommandHandler(snippets, this)};
    }

    /** The FX rack: the eight engines, keyed by the processor's codes. */
    @Override
    protected blob.rack2.Rack<?> createEffects() {
        return new blob.sqrack.SqEffectBank(this, processor);
    }

    @Override
    public final blob.mixer37.FollowSettings createFollowSettings() {
        return new blob.ku.UiState(this, processor);
    }

    @Override
    public final void applySettings(blob.settings.AppSettings project) {
        super.applySettings(project);

        // New projects keep the selection follow state unchanged.
        if (project.projectState.newProject)
            return;

        // Both flags default to false and use the keys that createKeyedSettings adds.
        boolean ch = project.extraSettings.getBoolean("followChSelect", false);
        selection.channelSelect().setFollow(ch, this);

        boolean mix = project.extraSettings.getBoolean("followMixSelect", false);
        selection.mixSelect().setFollow(mix, this);
    }

    @Override
    public final List<blob.settings3.KeyedSetting> createKeyedSettings() {
        List<blob.settings3.KeyedSetting> options = super.createKeyedSettings();

        // These keys must match the ones applySettings reads.
        options.add(new blob.settings3.KeyedSetting("followChSelect", "Follow Ch select").withTag("followMixerChSel.help"));
        options.add(new blob.settings3.KeyedSetting("followMixSelect", "Follow Mix select").withTag("followMixerMixSel.help"));

        return options;
    }

    public final void reflowChannels(int i) {
        ItemToggler reflow = new ItemToggler(this);

        // One counter is shared by all three toggle calls so they work on a common running count.
        AtomicInteger flag = new AtomicInteger(0);
        // The |= keeps every toggle call running, since each must act even after an earlier one
        // reported a change.
        boolean changed = reflow.toggleAll(((blob.ufx.UfxGraph) model).inputs, i, flag);
        changed |= reflow.toggleAll(((blob.ufx.UfxGraph) model).returns, i, flag);
        changed |= reflow.toggleAll(((blob.ufx.UfxGraph) model).groups, i, flag);

        // the first three tracks decide how many of the following tracks are visible
        int nTrackSelects = 0;
        List<Track> tracks = channelsInBlock(((blob.ufx.UfxGraph) model).groups);
        for (int j = 0; j < 3; j++) {
            if (!tracks.get(j).route.hidden) {
                ++nTrackSelects;
            }
        }
        // For example, if two of the first three tracks are visible, nTrackSelects is 2, so tracks
        // 3 and 4 are enabled and tracks 5 and on are disabled. The block must hold at least three
        // tracks.
        for (int j = 3; j < ((blob.ufx.UfxGraph) model).groups.length; j++) {
            Track channel = tracks.get(j);
            boolean p = (j - 3) < nTrackSelects;
            if (channel.isEnabled() != p) {

                channel.enabled = p;
                changed = true;
            }
        }

        // After a change, every strip processor on every track is refreshed before the slots are
        // rebuilt.
        if (changed) {
            for (Track track : this.channels) {
                for (ChannelProcessor processor : track.strip.processors) {
                    ((blob.processing.AbstractChannelProcessor) processor).refresh(this);
                }
            }
            notifyChanged();
        }
    }

    /**
     * The channel configuration changed: the channel slots are laid out again and the session
     * reconnects, as the other consoles do after a channel configuration change.
     */
    private synchronized void notifyChanged() {
        initSlots();
        connect();
    }

    /**
     * Builds each track's strip processors again: one per send of the track's main mix, each
     * refreshed for the channels shown now.
     */
    private void initChannelProcessors() {
        // The flag is set first so getChannelProcessor does not start a second build. Each track's
        // list is cleared, so a rebuild never keeps stale processors.
        processorsBuilt = true;
        for (int i = 0; i < channels.length; i++) {
            Track track = channels[i];
            track.strip.processors.clear();
            if (track.mainMix == null || track.mainMix.sends == null)
                continue;
            for (blob.sends.SendSlot send : track.mainMix.sends) {
                if (send == null)
                    continue;
                // Each processor records the track's index i, which createSlot uses to check
                // whether that track is hidden.
                blob.processing.SendProcessor p = new blob.processing.SendProcessor(i, send);
                p.refresh(this);
                track.strip.processors.add(p);
            }
        }
    }

    /**
     * The processor of the channel's strip for the send into mix slot extra, or null where the
     * channel does not send there; the processors are built on first use.
     */
    private ChannelProcessor getChannelProcessor(Track channel, int extra) {
        // The build is lazy: it runs on the first lookup unless splitInputs has already built the
        // processors.
        if (!processorsBuilt)
            initChannelProcessors();
        blob.sends.SendSlot send = findRouteTarget(channel, extra);
        if (send == null)
            return null;
        for (ChannelProcessor p : channel.strip.processors) {
            // Processors are matched to the send by sendIndex, and the first match wins.
            if (p.sendIndex == send.sendIndex)
                return p;
        }
        return null;
    }

    /**
     * Unlike reflowChannels, this path does not refresh the strip processors before rebuilding the
     * slots.
     */
    public final void reflowOutputs(int i) {
        ItemToggler reflow = new ItemToggler(this);

        AtomicInteger delta = new AtomicInteger(0);
        boolean changed = reflow.togglePairs(((blob.ufx.UfxGraph) model).inputType, i, delta);
        if (changed) {
            notifyChanged();
        }
    }

    public final void splitInputs(int i) {
        // Inputs below i are enabled, as are returns below 12 - i. For example, i = 8 enables
        // inputs 0 to 7 and returns 0 to 3 and disables the rest.
        int numIn = 12 - i;
        boolean changed = false;

        blob.mixer14.Channel in = ((blob.ufx.UfxGraph) model).inputs;
        for (int j=0; j < in.length; j++) {
            boolean p = j < i;
            // Channel indices are block-relative, offset by the block's start.
            Track channel = channels[in.start + j];
            if (p != channel.isEnabled()) {
                channel.enabled = p;
                changed = true;
            }
        }

        in = ((blob.ufx.UfxGraph) model).returns;
        for (int j=0; j < in.length; j++) {
            boolean p = j < numIn;
            Track channel = channels[in.start + j];
            if (p != channel.isEnabled()) {
                channel.enabled = p;
                changed = true;
            }
        }

        if (changed) {
            // Processors are rebuilt in full here, not just refreshed, so a track changed by the
            // split gets a fresh set.
            initChannelProcessors();
            notifyChanged();
        }
    }

    @Override
    public final blob.mixer31.AbstractMixer createModel() {
        // Other methods cast model to UfxGraph, which relies on this factory supplying one.
        return createMixerState();
    }

    private blob.ufx.UfxGraph createMixerState() {
        return new blob.ufx.UfxGraph(this.context);
    }

    @Override
    public blob.pipeline.BatchBuilder createLevels(blob.slots2.Selection parentSection) {
        return new blob.modules.MixerViewBuilder(this, parentSection);
    }

    @Override
    public final blob.scenefactory.SceneFactory createSceneFactory(blob.scenes2.SceneLibrary library) {
        return new blob.mixscenes.MixerSceneFactory(library);
    }

    @Override
    public blob.mixer32.ListenerHub createSceneModel() {
        return createMixerStateParser();
    }

    public MixerStateParser createMixerStateParser() {
        return new MixerStateParser(this);
    }


    private blob.sqrouting.RoutingMatrix createRouting() {
        // The matrix is sized from the model's maximum input and output counts.
        return new blob.sqrouting.RoutingMatrix(((blob.ufx.UfxGraph) model).maxInputs, ((blob.ufx.UfxGraph) model).maxOutputs, this);
    }

    @Override
    public final blob.mixer33.ChannelSettings[] getExtensions() {
        if (aux == null)
            return new blob.mixer33.ChannelSettings[0];

        return new blob.mixer33.ChannelSettings[]{
                aux,
        };
    }

    @Override
    public final blob.inputs.ItemSource createSource(blob.track.Track track, int index) {
        return new blob.inputs2.GridRoutes(track, this, index);
    }

    @Override
    public final blob.routing17.ConsoleRouter createLinker() {
        // Returns null for a new project, because routingAux is created only for projects that are
        // not new.
        return routingAux;
    }

    @Override
    public final blob.strips.StripInfo createSlot(Track channel, int extra) {
        ChannelProcessor channelProc = getChannelProcessor(channel, extra);
        // A channel that does not send to the extra slot gets an empty strip instead of null.
        if (channelProc == null)
            return blob.strips.StripInfo.empty();

        blob.model3.Model<Boolean> compareSolo;
        // The solo model is passed only when the processor's own track is hidden; otherwise there
        // is none.
        if (channels[channelProc.trackIndex].route.hidden)
            compareSolo = channelProc.solo;
        else
            compareSolo = null;

        return new blob.strips.StripInfo(channelProc, channelProc.fader, channelProc.mute, compareSolo, channelProc);
    }

    @Override
    public final blob.fields.Field createGridField() {
        blob.gridfields.GridField field;
        (field = new blob.gridfields.GridField(this)).editable = true;
        return field;
    }

    @Override
    public final blob.mutegroup.MuteGroupBase[] createMuteGroups(blob.settings.AppSettings project) {
        return new blob.banks.ChannelBank(this, processor).buildChannels();
    }

    @Override
    public blob.scene2.SceneNavigator createDynamics() {
        return new blob.show.LiveShowFactory(this, processor).create();
    }

    @Override
    public blob.ek.ChartScales createMeters() {
        return new blob.dynamics4.ParamRegistry(this);
    }

    @Override
    public blob.sync7.Syncable createMeterView() {
        return new blob.mixsync.MixerSynchronizer(this, processor);
    }

    @Override
    public final List<blob.inputs.ItemGroup> createInputGroups() {
        List<blob.inputs.ItemGroup> groups = new ArrayList<>();

        // Groups are created with ids 1, 2 and 4, holding 59, 128 and 128 bindings; each SlotSetup
        // gets its position and its group id.
        blob.inputs.ItemGroup midi = new blob.inputs.ItemGroup(1);
        groups.add(midi);

        blob.inputs.ItemGroup audio = new blob.inputs.ItemGroup(2);
        groups.add(audio);

        blob.inputs.ItemGroup rcv = new blob.inputs.ItemGroup(4);
        groups.add(rcv);

        for (int i = 0; i < 59; i++)
            midi.items.add(new blob.inputs2.SlotSetup(this, i, 1).buildBinding());

        for (int i = 0; i < 128; i++)
            audio.items.add(new blob.inputs2.SlotSetup(this, i, 2).buildBinding());

        for (int i = 0; i < 128; i++)
            rcv.items.add(new blob.inputs2.SlotSetup(this, i, 4).buildBinding());

        return groups;
    }

    @Override
    public blob.latency.DelayControl createRta() {
        return new blob.pafl3.PaflBase(this);
    }

    @Override
    public final blob.meters.MeterConfig createMeterConfig() {
        return new blob.mixmeters.MixerMeterConfig();
    }

    /** These consoles offer no access options. */
    @Override
    public final blob.filter3.OptionSource createScope() {
        return null;
    }

    @Override
    public final int getChannelCount() {
        return 0x1C;
    }

    public SessionHandler createSessionHandler(blob.link.Session session) {
        return new SessionHandler(session, this);
    }

    @Override
    public final blob.mixer32.SendRouting createInitializer() {
        blob.mixer32.SendRouting map;
        (map = new blob.mixer32.SendRouting(model)).addRoute(new RoutingBase.Route(0)
                .addSend(Choice.of("Preamp", 0))
                .addSend(Choice.of("Pre Fader", 1)));

        map.setSelector(((blob.ufx.UfxGraph) model).outputs,1);

        map.addRoute(RoutingBase.Route.create(0x2, 1 ));
        map.addRoute(RoutingBase.Route.create(0x3, 0 ));

        map.addRoute(RoutingBase.Route.create(0x65, 1 ));
        map.addRoute(RoutingBase.Route.create(0x66, 0 ));

        return map;
    }
}
