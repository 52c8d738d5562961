/*
 * Base device that turns a mixer part into factories, each of which returns a fresh helper bound
 * to this device. setupChannels builds the routing display and the waveform overlay, and
 * createLinker and getExtensions later return them. onConfigured resets insert routing on every
 * track, and it adds a generated effects state to the document only when the project state is not
 * valid. Several factories look up a MixerManager from the shared locator.
 */
package blob.device9;

import blob.fs.RoutingBase;
import blob.chain3.AbstractChainEffect;
import blob.channel4.ChannelManager;
import blob.mixer33.ChannelSettings;
import blob.ek.ChartScales;
import blob.config.ChannelConfig;
import blob.mixer31.AbstractMixer;
import blob.mixservice.ServiceContext;
import blob.registry2.ControlFactory;
import blob.dlive.DLiveCommandHandler;
import blob.dynparams.DynamicsParams;
import blob.channels4.EffectsFactory;
import blob.effectbank.BaseEffectFactory;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.layout3.ChannelLayout;
import blob.mixer32.ListenerHub;
import blob.merge.LinkedSource;
import blob.meter2.MeterPageBuilder;
import blob.mixer37.PrefKeys;
import blob.mixers.ChannelMapper;
import blob.mixers.MixerManager;
import blob.mixer16.ChannelIdRange;
import blob.mixer16.MixerBuilder;
import blob.mixer13.InsertSlot;
import blob.filter3.OptionSource;
import blob.controlpanel.ControlPanel;
import blob.device10.PartBase;
import blob.patterns.PatternFactory;
import blob.pipeline.BatchBuilder;
import blob.presets7.PresetManager;
import blob.presets7.RackScene;
import blob.rack2.Rack;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.routing17.ConsoleRouter;
import blob.routing17.Routable;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.siggen.RackSocketRegistry;
import blob.siggen.WaveformController;
import blob.storage.StorageManager;
import blob.threeband.ThreeBandSetup;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public class MixerDevice
        extends AbstractChainEffect {
    private RoutingBase display;
    private WaveformController overlay;

    public MixerDevice(PartBase part) {
        super(part);
    }

    @Override
    public void onConfigured(StorageManager searcher, AppSettings settings) {
        super.onConfigured(searcher, settings);
        Track[] allTracks = this.channels;
        int n = allTracks.length;
        // For every insert slot on every track, each routable descriptor and then the slot's own
        // processor get secondary index value 20, passed with a null source.
        for (int i = 0; i < n; ++i) {
            Track t = allTracks[i];
            InsertSlot[] inserts = t.getInserts();
            int n2 = inserts.length;
            for (int i2 = 0; i2 < n2; ++i2) {
                InsertSlot slot = inserts[i2];
                Routable[] descriptors = slot.getDescriptors();
                int n3 = descriptors.length;
                int i3 = 0;
                while (i3 < n3) {
                    descriptors[i3].getSecondaryIndex().setValue(20, null);
                    ++i3;
                }
                slot.processor.getSecondaryIndex().setValue(20, null);
            }
        }
        // The effects state is added only when the project state is not valid, and the insert
        // reset above runs either way.
        if (settings.projectState.valid) {
            return;
        }
        ChannelFactory controller = this.locator.get(ChannelFactory.class);
        // The pattern factory takes a fresh channel mapper from the locator's ChannelFactory, and
        // the state it builds is stored under the talkback key.
        EffectsFactory.EffectsState effectsState = new PatternFactory(this, controller.createChannelMapper()).buildEffectsState();
        this.document.addNode(effectsState, PrefKeys.TalkbackKeys.TALKBACK);
    }

    @Override
    public final void setupSources(ChannelFactory controller, StorageManager active) {
        this.locator.register(new PresetManager(this));
    }

    @Override
    public final void setupChannels(ChannelFactory controller) {
        // Both fields start null and are set only here, so createLinker returns null and
        // getExtensions holds null until this has run. One mapper instance is shared by the
        // display and the overlay.
        ChannelMapper cfg = (ChannelMapper) controller.createChannelMapper();
        this.display = new RackSocketRegistry(cfg, this.controller, this);
        this.addHandlers(cfg, this.display);
        this.overlay = new WaveformController(controller, cfg, this.controller, this);
    }

    @Override
    public final BatchBuilder createLevels(Selection selection) {
        return new ChannelManager(this, selection);
    }

    @Override
    public final ControlFactory resolveFor(ServiceContext context) {
        return new ControlPanel(context);
    }

    @Override
    public final ItemSource createSource(Track track, int n) {
        return new LinkedSource(this, track, n);
    }

    @Override
    public final ConsoleRouter createLinker() {
        return this.display;
    }

    @Override
    public final ChannelSettings[] getExtensions() {
        return new ChannelSettings[]{this.overlay};
    }

    /**
     * Builds the scene model handler from the MixerManager in the locator, and createSceneModel is
     * its only caller.
     */
    private DLiveCommandHandler initDocument() {
        MixerManager builder = this.locator.get(MixerManager.class);
        return new DLiveCommandHandler(this, builder);
    }

    @Override
    public MixerBuilder filterChannels(ChannelRegistry mixer) {
        return new MixerManager(mixer, (ChannelLayout) this.model);
    }

    @Override
    public final SceneNavigator createDynamics() {
        MixerManager builder = this.locator.get(MixerManager.class);
        return new RackScene(builder, this);
    }

    @Override
    public ChartScales createMeters() {
        DynamicsParams paramsBase = new DynamicsParams(this);
        return paramsBase;
    }

    @Override
    public Rack<?> createEffects() {
        return new BaseEffectFactory(this);
    }

    /**
     * Builds six groups in list order 0, 5, 6, 2, 3, 4, with 512 items in all. Each item is a
     * ThreeBandSetup over an id from the MixerManager and shares this device's controller, adapter
     * factory and meters.
     */
    @Override
    public final List<ItemGroup> createInputGroups() {
        MixerManager builder = this.locator.get(MixerManager.class);
        ArrayList<ItemGroup> out = new ArrayList<ItemGroup>();
        ItemGroup group = new ItemGroup(0);
        out.add(group);
        int i = 0;
        // Group 0 takes ids from createAnalogueInput(0) through createAnalogueInput(63).
        while (i < 64) {
            ChannelIdRange id2 = builder.createAnalogueInput(i);
            group.items.add(new ThreeBandSetup(id2, this.controller, this.adapterFactory, this.meters));
            ++i;
        }
        ItemGroup control = new ItemGroup(5);
        out.add(control);
        ItemGroup extra = new ItemGroup(6);
        out.add(extra);
        // k is never reset between groups, so group 5 takes analogueInput(0..31) and group 6 takes
        // analogueInput(32..63).
        int k = 0;
        ItemGroup[] groups = new ItemGroup[]{control, extra};
        int i2 = 0;
        while (i2 < 2) {
            ItemGroup container = groups[i2];
            int j = 0;
            while (j < 32) {
                ChannelIdRange id3 = builder.analogueInput(k++);
                container.items.add(new ThreeBandSetup(id3, this.controller, this.adapterFactory, this.meters));
                ++j;
            }
            ++i2;
        }
        ItemGroup port = new ItemGroup(2);
        out.add(port);
        ItemGroup usb = new ItemGroup(3);
        out.add(usb);
        ItemGroup eh = new ItemGroup(4);
        out.add(eh);
        ItemGroup[] usbGroups = new ItemGroup[]{port, usb, eh};
        // Groups 2, 3 and 4 get 128 ids each, and the group position j3 (0, 1, 2) is passed with
        // the item index; for example, group 3's last item uses portBAnalogueInput(1, 127).
        int j3 = 0;
        while (j3 < 3) {
            ItemGroup container = usbGroups[j3];
            int j = 0;
            while (j < 128) {
                ChannelIdRange id4 = builder.portBAnalogueInput(j3, j);
                container.items.add(new ThreeBandSetup(id4, this.controller, this.adapterFactory, this.meters));
                ++j;
            }
            ++j3;
        }
        return out;
    }

    @Override
    public final DelayControl createRta() {
        // The RTA manager comes from the locator's MixerManager, used here through its
        // MixerBuilder type.
        MixerBuilder builder = this.locator.get(MixerManager.class);
        return new MeterPageBuilder(this, builder.createRtaManager());
    }

    @Override
    public final OptionSource createScope() {
        // This device provides no scope source, so callers receive null.
        return null;
    }

    @Override
    public final int getChannelCount() {
        return 28;
    }

    @Override
    public final AbstractMixer createModel() {
        // The model is a ChannelConfig built on this device's context.
        return this.createFaderSource();
    }

    @Override
    public final ListenerHub createSceneModel() {
        return this.initDocument();
    }

    private ChannelConfig createFaderSource() {
        return new ChannelConfig(this.context);
    }
}
