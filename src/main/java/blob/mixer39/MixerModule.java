/*
 * Assembles one mixer type on top of MixerBase: the base class calls the create* factories and the
 * configure step, and this class answers them with this device's scenes, effects, meters, mute
 * groups and sources, returning null, zero or an empty list for features it lacks. onPrepare
 * builds keyBuilder before the base preparation runs. configureChannels then registers value
 * handlers on controller for every DCA, pop group and mute group slot, and creates the routing
 * view only for editable projects. createLinker hands out that view, so it is null whenever
 * configureChannels returned early or has not run.
 */
package blob.mixer39;

import blob.adapter2.AdapterFactory;
import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.midasnet.FrameDecoder;
import blob.midas.MidasDevice;
import blob.effects4.EffectRack;
import blob.errors.MixerException;
import blob.filter3.OptionSource;
import blob.mixer13.MuteDcaGroups;
import blob.iorouting2.IoRouting;
import blob.iorouting2.RouteBinder;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.params2.KeyBuilder;
import blob.latency.DelayControl;
import blob.no.LinkGraphBuilder;
import blob.routing17.ConsoleRouter;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.validation.NullOption;
import blob.params9.ChannelParams;
import blob.pipeline.BatchBuilder;
import blob.hd.HdPlugin;
import blob.rack2.Rack;
import blob.mixer32.ListenerHub;
import blob.mixer32.NoSendRouting;
import blob.mixer32.SendRouting;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.slots3.SlotSource;
import blob.mixer31.AbstractMixer;
import blob.console9.FlexiAuxSync;
import blob.console9.GroupSync;
import blob.console9.RouteSelector;
import blob.console9.ToggleBinder;
import blob.track.Track;
import blob.nn.LinkedValueNode;
import blob.nn.ValueConverters;

import java.util.ArrayList;
import java.util.List;

public final class MixerModule extends MixerBase {


    public MixerModule(HdPlugin context) {
        super(context);
    }


    @Override
    public final ListenerHub createSceneModel() {
        return new FrameDecoder(this);
    }


    @Override
    public final Rack<?> createEffects() {
        return new EffectRack(this);
    }


    /**
     * Shared key builder for all handlers this class registers; it is null until onPrepare runs.
     */
    public KeyBuilder keyBuilder;


    /**
     * The key builder must exist before the base preparation runs, because the handlers created
     * during preparation read keyBuilder.
     */
    @Override
    public final void onPrepare(AppSettings settings) throws MixerException {
        keyBuilder = new KeyBuilder(this);
        super.onPrepare(settings);
    }


    @Override
    public final void configureChannels(AppSettings settings) {
        final LinkedValueNode o;
        controller.addHandler(o = new LinkedValueNode(this, keyBuilder));
        // One selector per entry of the model's dcaType array. The loop index is both the selector
        // number and the index for the positions key, and getDcaSources supplies its sources. The
        // cast relies on createModel returning a MidasDevice.
        int dcaCount = ((MidasDevice) model).dcaType.length;
        for (int dcaNo = 0; dcaNo < dcaCount; dcaNo++) {
            controller.addHandler(new RouteSelector(
                    KeyBuilder.positionsKey(((MidasDevice) model).dcaType, dcaNo),
                    keyBuilder, this, dcaNo, MuteDcaGroups::getDcaSources));
        }
        // Pop groups follow the same pattern but take their sources from getSources(2).
        int popCount = ((MidasDevice) model).popGroup.length;
        for (int popNo = 0; popNo < popCount; popNo++) {
            controller.addHandler(new RouteSelector(
                    KeyBuilder.positionsKey(((MidasDevice) model).popGroup, popNo),
                    keyBuilder, this, popNo, (m) -> m.getSources(2)));
        }
        // Mute group selectors are sized by the inherited muteGroups array rather than by a model
        // array, and use fixed mute-group keys.
        for (int muteNo = 0; muteNo < muteGroups.length; muteNo++) {
            controller.addHandler(new RouteSelector(
                    KeyBuilder.muteGroupPositions(muteNo),
                    keyBuilder, this, muteNo, MuteDcaGroups::getMuteSources));
        }
        // Neither sync object is stored here, so any effect they have comes from their
        // constructors.
        new GroupSync(this, ((MidasDevice) model).popGroup);
        new FlexiAuxSync(this);
        // The toggle binder is built only when needsToggleBinder finds a qualifying channel.
        if (needsToggleBinder()) {
            new ToggleBinder(this);
        }
        // Routing views are only set up when the project can be edited
        if (settings.projectState.readOnly) {
            return;
        }
        // Kept in sidechainView so createLinker can return it; RouteBinder is built after it.
        sidechainView = new IoRouting(this);
        new RouteBinder(this);
    }


    private IoRouting sidechainView;


    @Override
    public final ConsoleRouter createLinker() {
        // Returns null for read-only projects, since configureChannels then never assigns the
        // view.
        return sidechainView;
    }


    @Override
    public final BatchBuilder createLevels(Selection selection) {
        return new LinkGraphBuilder(this, selection);
    }


    @Override
    public final AdapterFactory createClock() {
        return new ValueConverters(controller);
    }


    @Override
    public final ItemSource createSource(Track track,
            int sourceBaseKey) {
        return new SlotSource(this, track);
    }


    @Override
    public final SendRouting createInitializer() {
        return new NoSendRouting(model);
    }


    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }


    @Override
    public final ChartScales createMeters() {
        return new ChannelParams(this);
    }


    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings settings) {
        // There are always twelve groups. Each gets a boolean mute model, initially false, and a
        // name model, both registered on controller before being wrapped, so group N's models use
        // keys built from N alone.
        MuteGroupBase[] result = new MuteGroupBase[12];
        for (int groupNo = 0; groupNo < result.length; groupNo++) {
            Model mute = adapterFactory.forBoolean(KeyBuilder.muteGroupMute(groupNo), false);
            controller.addHandler(mute);
            Model name = adapterFactory.forString(KeyBuilder.muteGroupName(groupNo),
                    "", new NullOption());
            controller.addHandler(name);
            result[groupNo] = new MuteGroupBase(mute, name, groupNo);
        }
        return result;
    }


    @Override
    public final List<ItemGroup> createInputGroups() {
        return new ArrayList();
    }


    @Override
    public final DelayControl createRta() {
        return null;
    }


    @Override
    public final OptionSource createScope() {
        return null;
    }


    @Override
    public final int getChannelCount() {
        return 0;
    }


    @Override
    public final AbstractMixer createModel() {
        // configureChannels casts model to MidasDevice, which holds only while this factory is the
        // one that creates it.
        return new MidasDevice();
    }


    /**
     * Publishes the send flags again after FlexiAuxSync changed them: every channel's main mix
     * sends sync their nodes.
     */
    public final void sendUpdate() {
        // Channels without a main mix have no sends to publish and are skipped.
        for (Track track : channels) {
            if (track.mainMix == null) {
                continue;
            }
            for (blob.sends.SendSlot send : track.mainMix.sends) {
                send.sync();
            }
        }
    }


    /**
     * True when at least one channel's main mix has both the ms and the rm model, the pair that
     * ToggleBinder mirrors.
     */
    private boolean needsToggleBinder() {
        for (Track track : channels) {
            if (track.mainMix != null && track.mainMix.getBinding("ms") != null
                    && track.mainMix.getBinding("rm") != null) {
                return true;
            }
        }
        return false;
    }
}
