/*
 * Adapts MixerBase to a DM7 console by supplying the model, scene parser, dynamics, meters,
 * effects, mute groups, input groups, sources and linker that the base asks for. onPrepare picks
 * the address set, and configureChannels plus the factories that take sendMatrix all read that
 * choice. configureChannels builds the routing options and link manager only for writable
 * projects, then pairs the two main stereo outputs. dispose detaches the link manager when one
 * exists.
 */
package blob.track2;

import blob.stereolink.ChannelBuilder;
import blob.stereolink.ChannelMode;
import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.model3.Model;
import blob.latency.DelayControl;
import blob.dm7.Dm7Parser;
import blob.dm7.addr.MixAddresses;
import blob.dm7.addr.MuteGroupPaths;
import blob.dm72.Dm7Mixer;
import blob.dm7dynamics.CompressorEffect;
import blob.errors.MixerException;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.links.LinkManager;
import blob.mixer32.ListenerHub;
import blob.mixer31.AbstractMixer;
import blob.routing15.ModuleList;
import blob.modules2.ModuleFactory;
import blob.mutegroup.MuteGroupBase;
import blob.mixer34.PathUtil;
import blob.filter3.OptionSource;
import blob.mixer13.ParamKeys;
import blob.pipeline.BatchBuilder;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.routing16.RoutingOptions;
import blob.routing16.RoutingOptionsFactory;
import blob.scenes4.SceneRack;
import blob.scene2.SceneNavigator;
import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.headamp4.ChannelDataSource;
import blob.headamp4.StripListProvider;
import blob.track.Track;
import blob.nodes2.Node2;
import blob.yamaha2.Dm7Unit;
import blob.validation.MaxLengthValidator;
import blob.inputpatch.VolatileSource;
import blob.layout3.RouteWatcher;

import java.util.List;

public final class MixerChannel extends MixerBase<AbstractMixer>
{
    public MixAddresses sendMatrix;
    /**
     * Built in configureChannels and null for read-only projects; createLinker then returns null,
     * and createSource passes null to each source.
     */
    private RoutingOptions mixerHandle;
    public LinkManager sendTracker;
    /**
     * The model again, as the DM7 mixer it is, under the name the routing options read its counts
     * by; set by createModel, which runs inside the base constructor (so no initializer here).
     */
    public Dm7Mixer mixer;

    public MixerChannel(final Dm7Unit console)
    {
        super(console);
    }

    @Override
    public final ListenerHub createSceneModel()
    {
        return new Dm7Parser(this);
    }

    @Override
    public final void onPrepare(final AppSettings settings) throws MixerException
    {
        super.onPrepare(settings);
        // The address set chosen here is what LinkManager, the effects list, the strip list and
        // the mute groups are built from.
        if (isReady()) {
            this.sendMatrix = new MuteGroupPaths();
        } else {
            this.sendMatrix = new MixAddresses();
        }
    }

    @Override
    public final void configureChannels(final AppSettings settings)
    {
        // Read-only projects skip both the routing options and the link manager. The route watcher
        // below is attached in every case.
        if (!settings.projectState.readOnly) {
            this.mixerHandle = new RoutingOptionsFactory(this).create();
            this.sendTracker = new LinkManager(this, this.sendMatrix);
        }
        RouteWatcher.attach(this);

        // Pair each stereo output channel with the channel that follows it
        bindSendRow(((Dm7Mixer)model).mainType.start);
        bindSendRow(((Dm7Mixer)model).mainType.start+2);
    }

    /**
     * Makes a ChannelMode on channels[base] that also excludes items under the mix sends path that
     * end in the meter level name, then selects channels[base+1]. With a main start of 0, the two
     * calls pair 0 with 1 and 2 with 3.
     */
    private void bindSendRow(int base)
    {
        ChannelMode mode = new ChannelMode(channels[base], this, false, ChannelBuilder.ChannelLookup.INSTANCE)
        {
            @Override
            public final boolean excludeItem(String id, Node2 value)
            {
                return super.excludeItem(id, value)
                        || (id.startsWith(PathUtil.join(ParamKeys.mix, "sends"))
                        && id.endsWith(ParamKeys.MeterParams.meterLevel.name));
            }
        };

        mode.selectSlot(channels[base+1]);
    }

    @Override
    public final void dispose(final AppSettings settings)
    {
        // The link manager exists only after configureChannels ran for a writable project, which
        // is why the null check is needed.
        if (this.sendTracker != null) {
            this.sendTracker.detach();
        }
        super.dispose(settings);
    }

    @Override
    public final BatchBuilder createLevels(final Selection selection)
    {
        return new ModuleFactory(this, selection);
    }

    @Override
    public final ItemSource createSource(Track track, final int index)
    {
        return new ChannelDataSource(track, this, mixerHandle, index);
    }

    @Override
    public final ConsoleRouter createLinker()
    {
        return mixerHandle;
    }

    private Dm7Mixer createConfig()
    {
        return new Dm7Mixer(context);
    }

    @Override
    public final SceneNavigator createDynamics()
    {
        final MixAddresses sendMatrix = this.sendMatrix;

        return new SceneRack(this);
    }

    @Override
    public final ChartScales createMeters()
    {
        return new CompressorEffect(this);
    }

    @Override
    public final Rack<?> createEffects()
    {
        return new ModuleList(this, this.sendMatrix);
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(final AppSettings settings)
    {
        // Twelve groups, each with an on flag that defaults to off and a label of at most 8
        // characters that defaults to empty. Both models are registered with the controller.
        MuteGroupBase[] array = new MuteGroupBase[12];
        final MaxLengthValidator validator = new MaxLengthValidator(8);
        for (int i = 0; i < array.length; ++i) {
            Model onModel = this.adapterFactory.forBoolean(this.sendMatrix.muteMasterOnPath(i), false);
            this.controller.addHandler(onModel);
            Model labelModel = this.adapterFactory.forString(this.sendMatrix.muteLabelPath(i), "", validator);
            this.controller.addHandler(labelModel);
            array[i] = new MuteGroupBase(onModel, labelModel, i);
        }
        return array;
    }

    @Override
    public final List<ItemGroup> createInputGroups()
    {
        return new StripListProvider(this, this.sendMatrix).buildStripList();
    }

    @Override
    public final DelayControl createRta()
    {
        final MixAddresses sendMatrix = this.sendMatrix;

        return new VolatileSource(this);
    }

    @Override
    public final OptionSource createScope()
    {
        return null;
    }

    @Override
    public final AbstractMixer createModel()
    {
        // Fills the typed mixer field as a side effect while returning the same object.
        return mixer = createConfig();
    }

    @Override
    public final int getChannelCount()
    {
        return 0;
    }
}
