/*
 * A concrete mixer that plugs components into the base class. onPrepare applies stored settings to
 * the PaflPlugin model, registers a ProcessorFactory in the locator, and converts stored slot
 * values into channel positions. onConfigured applies effect routing, builds mute groups when the
 * config has loaded none, and registers an InputRouting created from that factory. Most other
 * overrides return new fixed components, two return null, and createInputGroups assembles the
 * input list.
 */
package blob.mixer17;

import blob.attr.Attribute;
import blob.chain2.ChannelBank;
import blob.base2.NotBinding;
import blob.callbacks.Callback;
import blob.pipeline.BatchBuilder;
import blob.mixer18.ChannelFactory;
import blob.mixer18.ChannelRegistry;
import blob.mixer18.NullDspState;
import blob.mixer18.ConsoleSettings;
import blob.ek.ChartScales;
import blob.pafl.PaflPlugin;
import blob.pafl.ParamWatcher;
import blob.controls3.MixerControl;
import blob.registry2.ControlFactory;
import blob.latency.DelayControl;
import blob.network2.DeviceClient;
import blob.dynamics.DynamicsProcessor;
import blob.rack2.Rack;
import blob.errors.MixerException;
import blob.mixer32.ListenerHub;
import blob.mixer32.SendRouting;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.layout3.ChannelLayout;
import blob.mixer31.AbstractMixer;
import blob.mutegroup.MuteGroupBase;
import blob.filter3.OptionSource;
import blob.controlpanel.ControlPanel;
import blob.console3.ProcessorFactory;
import blob.console3.ConsoleSyncHandler;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.routing17.ConsoleRouter;
import blob.routing.input.InputRouting;
import blob.scene2.SceneNavigator;
import blob.sends.MixerSendRouting;
import blob.mixservice.ServiceContext;
import blob.settings.AppSettings;
import blob.device10.PartBase;
import blob.storage.StorageManager;
import blob.processors2.DynamicsProcessorFactory;
import blob.threeband.TableLookup;
import blob.threeband.ThreeBandSetup;
import blob.track.Track;
import blob.wrapper.WrappedProcessor;

import java.util.ArrayList;
import java.util.List;

public final class MixerModule extends MixerBase
{
    /**
     * Set only in onConfigured, so createLinker returns null if it is called earlier.
     */
    private InputRouting inputRouting;

    public MixerModule(PartBase s)
    {
        super(s);
    }

    @Override
    public final void onPrepare(AppSettings sn)
        throws MixerException
    {
        final ConsoleSettings settings;
        // Settings reach the model only when loadConfig returns a non-null result. Otherwise the
        // model is left as it is.
        if((settings = loadConfig(sn)) != null) {
            ((PaflPlugin) model).applySettings(settings);
        }
        final Callback cn = transport.getConfig();
        // A fresh registry is used unless the transport config is a DeviceClient, in which case
        // its sender's stats registry is used instead.
        ChannelRegistry channelRegistry = new ChannelRegistry();
        if(cn instanceof DeviceClient)
            channelRegistry = ((DeviceClient) cn).sender.stats;
        final ProcessorFactory factory =
                new ProcessorFactory(channelRegistry, (ChannelLayout) model);
        // onConfigured fetches this factory from the locator, so onPrepare has to run before it.
        locator.register(factory);

        if(sn.projectState.valid)
        {
            // resolveIndex throws MixerException for an out-of-range value, which aborts onPrepare
            // and leaves the remaining slots unconverted.
            for(final Slot slot :  sn.projectState.slots)
                slot.current = resolveIndex(slot.value);
        }
    }

    @Override
    public final void onConfigured(StorageManager storage, AppSettings sn)
    {
        super.onConfigured(storage, sn);
        applyRouting();
        // Builds one group per route-group track whenever the config reports that no mute groups
        // were loaded, replacing the empty array from createMuteGroups.
        if(!config.muteGroupsLoaded)
        {
            final MuteGroupBase[] cr = buildChannelRoutes(this);
            setMuteGroups(cr);
        }
        final ChannelFactory factory = (ProcessorFactory) locator.get(ProcessorFactory.class);
        // The slot from createRouteSlot is cast to NullDspState, so any other slot type fails here
        // with a ClassCastException.
        inputRouting = new InputRouting((NullDspState) factory.createRouteSlot(),
            controller, this);
        locator.register(inputRouting);
    }

    @Override
    public final void configureChannels(AppSettings sn)
    {
        // The ParamWatcher is created with this mixer, and no reference to it is kept.
        new ParamWatcher(this);
    }


    private ConsoleSyncHandler createRouteState()
    {
        return new ConsoleSyncHandler(this);
    }

    @Override
    public final BatchBuilder createLevels(Selection channel)
    {
        return new DynamicsProcessorFactory(this, channel);
    }

    @Override
    public final ControlFactory resolveFor(ServiceContext serviceContext)
    {
        return new ControlPanel(serviceContext);
    }

    @Override
    public final ItemSource createSource(Track channel, int index)
    {
        return new TableLookup(this, channel, index);
    }

    @Override
    public final ConsoleRouter createLinker()
    {
        return inputRouting;
    }

    @Override
    public final SendRouting createInitializer()
    {
        return new MixerSendRouting((ChannelLayout) model);
    }

    private Track currentTrack()
    {
        // The master is the first track of the model's currently selected group, looked up again
        // on each call.
        return channels[((PaflPlugin) model).selectedGroup.start];
    }

    @Override
    public final SceneNavigator createDynamics()
    {
        // No scene navigator is supplied, so callers receive null.
        return null;
    }

    @Override
    public final ChartScales createMeters()
    {
        return new DynamicsProcessor(this);
    }

    @Override
    public final Rack createEffects()
    {
        return new ChannelBank(this);
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(AppSettings c)
    {
        // Returns an empty array; the real groups are set later in onConfigured.
        return new MuteGroupBase[0];
    }

    /**
     * One MuteGroupBase per track in the route group, in list order, using the track's name, index
     * i, and a NotBinding over the track's mainMix on flag.
     */
    public static MuteGroupBase[] buildChannelRoutes(MixerBase<?> mixer)
    {
        final List<Track> list = mixer.channelsInBlock((mixer.model.routeGroup));
        final MuteGroupBase[] con = new MuteGroupBase[list.size()];
        for(int i = 0; i < con.length; i++)
        {
            final Track obj = list.get(i);
            con[i] = new MuteGroupBase(
                    new NotBinding(obj.mainMix.on),
                    obj.getName(), i);
        }
        return con;
    }

    @Override
    public final List<ItemGroup> createInputGroups()
    {
        // Produces two groups in order: ItemGroup(1) with remote analogue inputs 0 to 47, then
        // ItemGroup(0) with surface analogue inputs 0 to 3. Each input is wrapped in an Attribute
        // and a ThreeBandSetup that share the controller, adapterFactory and meters. A
        // ChannelFactory must already be available from the locator.
        ItemGroup group;
        final ChannelFactory factory = locator.get(ChannelFactory.class);
        final List<ItemGroup> list = new ArrayList<>();
        list.add(group = new ItemGroup(1));
        for(int i = 0; i < 48; i++)
        {
            final Attribute group1 = new Attribute(factory.createRemoteAnalogueInput(i));
            group.items.add(new ThreeBandSetup(
                    group1, controller, adapterFactory, this.meters));
        }
        list.add(group = new ItemGroup(0));
        for(int i = 0; i < 4; i++)
        {
            final Attribute group1 = new Attribute(factory.createSurfaceAnalogueInput(i));
            group.items.add(new ThreeBandSetup(
                    group1, controller, adapterFactory, this.meters));
        }
        return list;
    }

    @Override
    public final DelayControl createRta()
    {
        return new WrappedProcessor(this);
    }

    @Override
    public final OptionSource createScope()
    {
        // No scope source is supplied, so callers receive null.
        return null;
    }

    @Override
    public final  int getChannelCount()
    {
        return 28;
    }

    @Override
    public final MixerControl getMaster()
    {
        // Returns the current track directly, as the master control.
        return currentTrack();
    }

    @Override
    public final AbstractMixer createModel()
    {
        return new PaflPlugin();
    }

    @Override
    public final ListenerHub createSceneModel()
    {
        return createRouteState();
    }
}
