/*
 * Sets up a mixer device model. On preparation it creates the device path registry and the
 * reference levels. Its overridden factory methods supply the routing, effects, chart scales, mute
 * groups and input groups for this device. Extra channel buffers built in createLevels are exposed
 * as block 2 and reached through negative send indices. Mute-group and input parameters are each
 * bound to a device path through adapterFactory and registered with the controller.
 */
package blob.dynamics9;

import blob.slots2.Selection;
import blob.channel11.ChannelProcessor;
import blob.strip.ChannelStrip;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.dynamics.params.GainParam;
import blob.dynamics.params.ParamSet;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.sends.LevelSend;
import blob.sends.SendSlot;
import blob.effects8.EffectChain;
import blob.ember.DevicePaths;
import blob.ember.MixerMessageParser;
import blob.errors.MixerException;
import blob.filter3.OptionSource;
import blob.latency.DelayControl;
import blob.layout2.MixerLayout;
import blob.mixer14.Block;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.pipeline.BatchBuilder;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.device10.PartBase;
import blob.track.Track;
import blob.consolerouting.RoutingChannels;
import blob.metersetting.MeterChannelSetting;
import blob.referencelevel.ReferenceLevels;
import blob.ek.ChartScales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EffectProcessor extends MixerBase {

    /**
     * Set in onPrepare. Every GainParam built in createInputGroups reads it in its constructor, so
     * it must be set before that runs.
     */
    public ReferenceLevels referenceLevels;
    /**
     * Filled by createLevels and null until then, so block 2 lookups and negative send lookups
     * need createLevels to have run.
     */
    private Track[] channelBuffers;
    public RoutingChannels ui;
    public DevicePaths registry;

    public EffectProcessor(PartBase context) {
        super(context);
    }

    /**
     * Binds every send of each channel's main mix to this processor, then sets up slots. Each send
     * must be a LevelSend, or the cast throws ClassCastException.
     */
    public final void initDocument() {

        for (Track track : channels) {
            for (SendSlot send : track.mainMix.sends) {
                ((LevelSend) send).bindLevel(this);
            }
        }
        initSlots();
    }

    @Override
    public final void onPrepare(AppSettings prefs) throws MixerException {

        // Both fields are assigned before super.onPrepare so they already exist for anything the
        // base preparation triggers.
        registry = new DevicePaths();
        this.referenceLevels = new ReferenceLevels.ReferenceLevelsFactory(this).create();

        super.onPrepare(prefs);
    }

    @Override
    public final List<Track> channelsInBlock(Block block) {
        // Block 2 lists the extra buffers as a fixed-size view backed by the array. Other blocks
        // go to the base class.
        if (block.number == 2) {
            return Arrays.asList(this.channelBuffers);
        }
        return super.channelsInBlock(block);
    }

    @Override
    public final ListenerHub createSceneModel() {

        return new MixerMessageParser(this);
    }

    @Override
    public final void configureChannels(AppSettings prefs) {

        this.ui = new RoutingChannels(this);
    }

    @Override
    public final BatchBuilder createLevels(Selection config) {

        final ChannelProcessor blockBuilder = new ChannelProcessor(this, config);
        // One buffer is created per routing entry. The cast requires the model to be a
        // MixerLayout, which is what createModel returns.
        this.channelBuffers = new Track[((MixerLayout) this.model).routing.count];

        for (int i = 0; i < this.channelBuffers.length; i++) {
            this.channelBuffers[i] = blockBuilder.processor.buildAll();
        }
        return blockBuilder;
    }

    @Override
    public final ItemSource createSource(Track track, int index) {
        return new ChannelStrip(this, track, index);
    }

    @Override
    public final ConsoleRouter createLinker() {
        // Returns the router built in configureChannels, or null if that has not run yet.
        return ui;
    }

    private MixerLayout initChannelProcessors() {
        return new MixerLayout(this.context);
    }

    @Override
    public final Rack<?> createEffects() {
        return new EffectChain(this);
    }

    @Override
    public final Track getChannel(SendSlot send) {

        // Negative indices address the extra channel buffers.
        if (send.sendIndex < 0) {
            // sendIndex -1 maps to channelBuffers[0] and -3 maps to channelBuffers[2].
            // Non-negative indices address the main channels.
            return this.channelBuffers[(-send.sendIndex) - 1];
        }
        return this.channels[send.sendIndex];
    }

    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }

    @Override
    public final ChartScales createMeters() {
        return new ParamSet(this);
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings prefs) {

        // Eight groups are built, each from a mute flag defaulting to false and a label string
        // model. Both are registered with the controller before the group is built.
        final MuteGroupBase[] muteGroups = new MuteGroupBase[8];

        for (int i = 0; i < muteGroups.length; i++) {

            final Model mute = adapterFactory.forBoolean(DevicePaths.muteGroupMute(i), false);
            controller.addHandler(mute);

            final Model label = adapterFactory.forString(DevicePaths.muteGroupLabel(i), "", blob.channel11.ChannelStrip.defaultProcessors);
            controller.addHandler(label);

            muteGroups[i] = new MuteGroupBase(mute, label, i);
        }

        return muteGroups;
    }

    @Override
    public final List<ItemGroup> createInputGroups() {

        final List<ItemGroup> groups = new ArrayList<>();

        final ItemGroup digitalInputs = new ItemGroup(0);

        {
            // One input is created per analog channel, collected in group 0. Its gain, phantom and
            // pad models are each bound to that channel's device path and registered before being
            // attached.
            for (int i = 0; i < ((MixerLayout) model).channelCount; i++) {

                final MicInput input = new MicInput();
                // Each input gets its own GainParam because setEnabled rebuilds the range on that
                // instance alone.
                final GainParam gainConverter = new GainParam(referenceLevels);

                final Model gainValue = adapterFactory.forFloatDefault(DevicePaths.analogInGain(i), gainConverter);
                controller.addHandler(gainValue);
                input.setGain(gainValue);

                final Model phantomValue = adapterFactory.forBoolean(DevicePaths.analogInPhantom(i), false);
                controller.addHandler(phantomValue);
                input.setPhantom(phantomValue);

                final Model padValue = adapterFactory.forBoolean(DevicePaths.analogInPad(i), false);
                controller.addHandler(padValue);
                input.setPhantomBinding(padValue);

                digitalInputs.items.add(input);
            }
        }

        groups.add(digitalInputs);

        final ItemGroup mountInputs = new ItemGroup(1);

        {

            // Four card slots of 16 inputs each give 64 inputs in group 1, wired the same way as
            // the channel inputs.
            for (int cardSlot = 0; cardSlot < 4; cardSlot++) {

                for (int digitalSlot = 0; digitalSlot < 16; digitalSlot++) {

                    final MicInput input = new MicInput();
                    final GainParam gainConverter = new GainParam(referenceLevels);

                    final Model gainValue = adapterFactory.forFloatDefault(DevicePaths.mountSlotAnalogGain(cardSlot, digitalSlot), gainConverter);
                    controller.addHandler(gainValue);
                    input.setGain(gainValue);

                    final Model phantomValue = adapterFactory.forBoolean(DevicePaths.mountSlotPhantom(cardSlot, digitalSlot), false);
                    controller.addHandler(phantomValue);
                    input.setPhantom(phantomValue);

                    final Model padValue = adapterFactory.forBoolean(DevicePaths.mountSlotPad(cardSlot, digitalSlot), false);
                    controller.addHandler(padValue);
                    input.setPhantomBinding(padValue);

                    mountInputs.items.add(input);
                }
            }
        }

        groups.add(mountInputs);

        return groups;
    }

    @Override
    public final DelayControl createRta() {

        final DevicePaths routes = this.registry;

        return new MeterChannelSetting(this);
    }

    @Override
    public final OptionSource createScope() {
        return null;
    }

    @Override
    public final int getChannelCount() {
        return 0;
    }

    /**
     * Returns a MixerLayout built from the context.
     */
    @Override
    public final AbstractMixer createModel() {
        return initChannelProcessors();
    }
}
