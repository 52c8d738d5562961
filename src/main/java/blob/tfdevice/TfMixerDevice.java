/*
 * Builds the TF console on top of MixerBase. onPrepare picks the path scheme from the reported
 * firmware, and the create methods then build effects, levels, mute groups and input groups from
 * that scheme. Fields are filled by one call and read by others, so call order matters. settings
 * is assigned only in onPrepare and is read by createEffects, configureChannels, createMuteGroups
 * and createInputGroups. voices comes from createLevels and is read by channelsInBlock and
 * getChannel, and mixer is set in configureChannels and returned by createLinker.
 */
package blob.tfdevice;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.NonNullBinding;
import blob.mixchannel.MixChannelFactory;
import blob.ek.ChartScales;
import blob.mixer37.MixerBase;
import blob.device7.TfParamHandler;
import blob.errors.MixerException;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.localio.LocalXlrRouting;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Block;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer37.MicInput;
import blob.model3.Model;
import blob.model6.TfMixerModel;
import blob.routing30.StepModulator;
import blob.mutegroup.MuteGroupBase;
import blob.paths2.TfMuteMasterPaths;
import blob.paths2.TfPortPaths;
import blob.pipeline.BatchBuilder;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing17.Routable;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.tfdynamics.GainParams;
import blob.fx7.TfEffectContext;
import blob.tfmodel.TfSlotConfig;
import blob.validation.MaxLengthValidator;
import blob.layout3.RouteWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Device for the Yamaha TF mixer series.
 */
public final class TfMixerDevice extends MixerBase<AbstractMixer> {

    /** FX return strips, addressed by negative send indices (-1 is the first strip). */
    Track[] voices;

    /** Console router created once the project state is not valid yet. */
    LocalXlrRouting mixer;

    /** Path scheme chosen in {@link #prepare(AppSettings)}. */
    private TfPortPaths settings;

    public TfMixerDevice(TfSlotConfig tfSlotConfig) {
        super(tfSlotConfig);
    }

    @Override
    public final void onPrepare(AppSettings appSettings) throws MixerException {
        appSettings.projectState.slots.source = false;
        // Firmware 4.50 or newer selects TfMuteMasterPaths, which the field type shows is a
        // TfPortPaths subtype; no firmware or an older one selects plain TfPortPaths. The choice
        // is made before super.onPrepare runs.
        if(usesMuteMaster())
            this.settings = new TfMuteMasterPaths();
        else
            this.settings = new TfPortPaths();
        super.onPrepare(appSettings);
    }

    /**
     * Whether the console has mute masters (the MuteMaster paths): the firmware it reported is
     * known and not older than 4.50, the oldest version its part lists. Without a reported
     * firmware (offline) the port paths are used.
     */
    private boolean usesMuteMaster() {
        blob.version3.VersionNumber firmware = getContext().owner;
        return firmware != null && firmware.compareTo(blob.version3.DottedVersion.of(4, 50)) >= 0;
    }

    @Override public final List<Track> channelsInBlock(Block block) {
        // Block 2 is answered with the FX return strips. Arrays.asList wraps the array itself, so
        // the list is fixed-size and writes through to it, and voices must already be filled by
        // createLevels.
        if (block.number == 2) return Arrays.asList(voices);
        return super.channelsInBlock(block);
    }

    @Override public final Track getChannel(SendSlot sendSlot) {
        // For example, sendIndex -1 gives voices[0] and -3 gives voices[2]; zero and above index
        // the regular channels unchanged.
        if(sendSlot.sendIndex < 0)
            return voices[(-sendSlot.sendIndex)-1];
        return this.channels[sendSlot.sendIndex];
    }

    @Override public final ListenerHub createSceneModel() {
        return new TfParamHandler(this);
    }

    /**
     * Resets the route endpoints and creates the router when the project state is not valid,
     * then finishes the build and attaches the route watchers.
     */
    @Override
    public final void configureChannels(AppSettings appSettings) {
        // When the project state is valid, mixer keeps its previous value, which createLinker then
        // returns (null if it was never set). Otherwise the endpoints are cleared before the
        // router is built on the path scheme.
        if(!appSettings.projectState.valid) {
            clearRouteEndpoints();
            mixer = new LocalXlrRouting(this, settings);
        }
        initSlots();
        RouteWatcher.attach(this);
    }

    /** Resets both indices of the first route group on every channel that has sinks. */
    private void clearRouteEndpoints() {
        for(Track channel : this.channels) {
            // Channels without a config or without sinks are skipped. Only the first group of the
            // first sink is reset, secondary index before primary, both to 0.
            if(channel.config == null) continue;
            SignalGroupSink[] outAdapters = channel.config.sources;
            if(outAdapters.length == 0) continue;
            SignalGroupSink outAdapter = outAdapters[0];
            Routable route = outAdapter.getFirstGroup();
            route.getSecondaryIndex().setValue(0, null);
            route.getPrimaryIndex().setValue(0, null);
        }
    }

    @Override
    public final Rack<?> createEffects() {
        return new TfEffectContext(this, settings);
    }

    @Override
    public final BatchBuilder createLevels(Selection selection) {
        MixChannelFactory factory = new MixChannelFactory(this, selection);
        // voices is filled as a side effect of building the level factory, so its length follows
        // the model's fxSendType count.
        allocateVoices(factory);
        return factory;
    }

    /**
     * Creates one FX return strip for each FX slot of the model.
     */
    private void allocateVoices(MixChannelFactory factory) {
        this.voices = new Track[((TfMixerModel) this.model).fxSendType.length];
        for(int i = 0; i < this.voices.length; i++) {
            this.voices[i] = factory.fxSend.buildAll();
        }
    }

    @Override
    public final ItemSource createSource(Track strip, int i) {
        return new StepModulator(strip, this);
    }

    @Override public final ConsoleRouter createLinker() {
        return this.mixer;
    }

    private TfMixerModel buildConfig() {
        // Reads the hac and inC values under the keys TfSlotConfig writes, each defaulting to 0.
        // The model takes inC first, so hac 32 and inC 40 build TfMixerModel(40, 32).
        int hac = this.getContext().getSettings().getInt("hac", 0);
        int inC = this.getContext().getSettings().getInt("inC", 0);
        return new TfMixerModel(inC, hac);
    }

    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }

    @Override
    public final ChartScales createMeters() {
        return new GainParams(this);
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings settings) {
        // Six groups are built. Here this.settings is the path scheme, not the AppSettings
        // parameter of the same name.
        MuteGroupBase[] out = new MuteGroupBase[6];
        MaxLengthValidator validator = new MaxLengthValidator(64);
        for(int csi = 0; csi < out.length; csi++) {
            Model alD = adapterFactory.forBoolean(this.settings.muteMasterOnPath(csi), false);
            this.controller.addHandler(alD);
            Model alC;
            // Groups 0 and 1 get constant names and no name handler is added for them. Groups 2 to
            // 5 bind their name to the scheme's path through the shared MaxLengthValidator(64),
            // and that model is registered.
            if(csi == 0) // fixed name
                alC = new BindableAdapter<>(NonNullBinding.wrap(DataAdapter.ofString("Inputs")), "");
            else if(csi == 1) // fixed name
                alC = new BindableAdapter<>(NonNullBinding.wrap(DataAdapter.ofString("FX")), "");
            else {
                alC = adapterFactory.forString(this.settings.muteMasterNamePath(csi), "", validator);
                this.controller.addHandler(alC);
            }
            out[csi] = new MuteGroupBase(alD, alC, csi);
        }
        out[0].muted = true; // groups with fixed names
        out[1].muted = true;
        return out;
    }

    @Override
    public final List<ItemGroup> createInputGroups() {
        List<ItemGroup> out = new ArrayList<ItemGroup>();
        // Group 0 holds one input per model channelIndex and uses TfPortPaths' static paths
        // whichever scheme was chosen. Group 2 holds 64 inputs on the chosen scheme's Dante paths.
        ItemGroup rovingRange = new ItemGroup(0);
        out.add(rovingRange);
        for(int i = 0; i < (((TfMixerModel)this.model).channelIndex); i++) {
            // Each input pairs a gain model defaulting to 0.0 with a 48V model defaulting to
            // false, and both are registered before the MicInput is made.
            Model stateSrc = adapterFactory.forFloat(TfPortPaths.builtInInputGainPath(i), 0.0f, meters.gain);
            this.controller.addHandler(stateSrc);
            Model routeSrc = adapterFactory.forBoolean(TfPortPaths.builtInInput48VPath(i), false);
            this.controller.addHandler(routeSrc);
            rovingRange.items.add(new MicInput(stateSrc, routeSrc));
        }
        ItemGroup fxLine = new ItemGroup(2);
        out.add(fxLine);
        for(int i = 0; i < 64; i++) {
            Model stateSrc = adapterFactory.forFloat(this.settings.danteInputGainPath(i), 0.0f, meters.gain);
            this.controller.addHandler(stateSrc);
            Model routeSrc = adapterFactory.forBoolean(this.settings.danteInput48VPath(i), false);
            this.controller.addHandler(routeSrc);
            fxLine.items.add(new MicInput(stateSrc, routeSrc));
        }
        return out;
    }

    @Override public final DelayControl createRta() {
        return null;
    }

    @Override public final OptionSource createScope() {
        return null;
    }

    @Override
    public final int getChannelCount() {
        return 0;
    }

    @Override
    public final AbstractMixer createModel() {
        return buildConfig();
    }
}
