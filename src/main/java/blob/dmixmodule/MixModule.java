/*
 * Sets up one connected mixer: it creates the keyed models for inputs and mute groups, the effects
 * rack, meters, scales and scene loader, and chooses how live updates arrive. configureChannels
 * must run before createLinker, because only it fills meterSource. It must also run before
 * dispose, which unregisters the listener configureChannels creates. Online projects get a routing
 * configuration kept in sync with the device; offline projects get a local input handler instead,
 * and createLinker then returns null.
 */
package blob.dmixmodule;

import blob.adapter2.DataAdapter;
import blob.ek.ChartScales;
import blob.base2.BitFlagBinding;
import blob.channel13.ChannelValueSource;
import blob.dmix.DMixDataLoader;
import blob.dmix.DeviceKeys;
import blob.dmixfx.ReverbFactory;
import blob.chain5.ChainFactory;
import blob.dmixplugin.MixSlot;
import blob.rtameter.RtaMeter;
import blob.dmixscales.DynamicsParams;
import blob.errors.MixerException;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.latency.DelayControl;
import blob.mixer29.ChannelInput;
import blob.mixer30.MixerInputHandler;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.mixerdefs.DMixDevice;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.pipeline.BatchBuilder;
import blob.rack2.Rack;
import blob.link3.ReconnectListener;
import blob.routing14.RoutingConfig;
import blob.routing14.RoutingConfigFactory;
import blob.routing17.ConnectionSync;
import blob.routing17.ConsoleRouter;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class MixModule extends MixerBase {
    public DeviceKeys paramSet;

    /**
     * Created by configureChannels and released by dispose.
     */
    private ReconnectListener modulator;
    /**
     * Set only for online projects; it stays null offline.
     */
    private RoutingConfig meterSource;

    public MixModule(MixSlot uplink) {
        super(uplink);
    }

    @Override
    public final void dispose(AppSettings context) {
        super.dispose(context);

        this.modulator.unregister();
    }

    @Override
    public final void onPrepare(AppSettings context) throws MixerException {
        // Assigned before super.onPrepare, so whatever the base preparation reaches already finds
        // it non-null.
        this.paramSet = new DeviceKeys();

        super.onPrepare(context);
    }

    private DMixDataLoader initDocument() {
        return new DMixDataLoader(this);
    }

    @Override
    public final void configureChannels(AppSettings context) {
        this.modulator = new ReconnectListener(this, session.getEventQueue());

        if (!context.projectState.offline) {
            this.meterSource = new RoutingConfigFactory(this).build();

            new ConnectionSync(this.meterSource, this);
        } else
            new MixerInputHandler(this);
    }

    @Override
    public final BatchBuilder createLevels(Selection selection) {
        return new ChainFactory(this, selection);
    }

    @Override
    public final ItemSource createSource(Track track, @ItemSource.Marker int type) {
        return new ChannelValueSource(track, this, type);
    }

    @Override
    public final ListenerHub createSceneModel() {
        return this.initDocument();
    }

    @Override
    public final AbstractMixer createModel() {
        return new DMixDevice();
    }

    @Override
    public final List<ItemGroup> createInputGroups() {
        List groups = new ArrayList();
        ItemGroup dynamics;

        groups.add(dynamics = new ItemGroup(0));

        // Builds thirty-two inputs, each pairing a float gain model with a boolean switch under
        // keys built from its index. Every model is passed to controller.addHandler before it is
        // wrapped.
        for (int i = 0; i < 32; i++) {
            Model input = adapterFactory.forFloat(DeviceKeys.gainKey(i), 0.0f, meters.gain);
            controller.addHandler(input);
            Model phantom = adapterFactory.forBoolean(DeviceKeys.phantomKey(i), false);
            controller.addHandler(phantom);
            dynamics.items.add(new MicInput(input, phantom));
        }

        return groups;
    }

    @Override
    public final Rack<?> createEffects() {
        return new ReverbFactory(this).build();
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings context) {
        // All mute groups share this one integer mask, and each group owns one bit of it.
        Model mutes = this.adapterFactory.forInt("mgmask", 0);
        controller.addHandler(mutes);
        MuteGroupBase bases[] = new MuteGroupBase[8];
        Model name;
        BitFlagBinding value;
        MuteGroupBase group;

        // Groups 0 to 5 use bits 0 to 5 and editable names stored per index.
        for (int i = 0; i < 6; i++) {
            name = adapterFactory.forString(DeviceKeys.mgNameKey(i), "", ChannelInput.nameValidator);
            controller.addHandler(name);
            value = new BitFlagBinding(mutes, 1 << i);
            bases[i] = new MuteGroupBase(value, name, i);
        }

        // The two fixed groups use bits 23 and 24, with values 8388608 and 16777216, have fixed
        // names, and have muted set. A mask of 8388609 therefore has group 0's bit and the first
        // fixed group's bit set.
        group = new MuteGroupBase(new BitFlagBinding(mutes, 1 << 23)
                , DataAdapter.ofStringOptions("Mute FX", new Validator[]{ChannelInput.nameValidator}), 6);
        group.muted = true;
        bases[6] = group;

        group = new MuteGroupBase(new BitFlagBinding(mutes, 1 << 24)
                , DataAdapter.ofStringOptions("Mute All", new Validator[]{ChannelInput.nameValidator}), 7);
        group.muted = true;
        bases[7] = group;

        return bases;
    }

    @Override
    public final ConsoleRouter createLinker() {
        // Returns null when configureChannels took the offline branch or has not yet run.
        return this.meterSource;
    }

    @Override
    public final DelayControl createRta() {
        return new RtaMeter(this);
    }

    @Override
    public final ChartScales createMeters() {
        return new DynamicsParams(this);
    }

    /**
     * Neither a dynamics navigator nor a scope source is built for this device, so callers receive
     * null here and from createScope.
     */
    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }

    @Override
    public final OptionSource createScope() {
        return null;
    }

    @Override
    public final int getChannelCount() {
        return 31;
    }
}
