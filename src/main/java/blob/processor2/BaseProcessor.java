/*
 * Builds and wires a mixer console on top of MixerBase. Factory overrides supply the channel
 * model, scales, players, effects, mute groups and mic inputs, and configureChannels attaches
 * routing, link flags and preferences to the document. createLevels fills the voices tracks that
 * channelsInBlock and getChannel use. configureChannels creates the reconnect listener that
 * dispose later unregisters. Every cast of model to MixerUi24 requires createModel to return that
 * type. Subclasses change the console through initChannelProcessors, initDocument, createParamMap
 * and createMixConfig.
 */
package blob.processor2;

import blob.settings.AppSettings;
import blob.slots2.Selection;
import blob.model3.Model;
import blob.validation.Validator;
import blob.adapter2.DataAdapter;
import blob.base2.BitFlagBinding;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.track.Track;
import blob.pipeline.BatchBuilder;
import blob.mapping2.ChannelMap;
import blob.link3.ReconnectListener;
import blob.sends.SendSlot;
import blob.mixer14.Block;
import blob.mixer14.Channel;
import blob.ek.ChartScales;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.rack2.Rack;
import blob.mutegroup.MuteGroupBase;
import blob.strip5.ChannelStripFactory;
import blob.strip5.StereoChannelTemplate;
import blob.mixer29.ChannelInput;
import blob.mixer29.StereoLinkControl;
import blob.params10.TapParams;
import blob.effect5.ChainBank;
import blob.mixer30.MixerInputHandler;
import blob.mixer30.MixerUi24;
import blob.tt.StateDecoder;
import blob.routing28.InputRouting;
import blob.routing28.OutputRouting;
import blob.routing28.OutputRoutingBuilder;
import blob.routing28.SourceSelector;
import blob.config6.MixConfigProvider;
import blob.show2.ShowController;
import blob.players.MediaPlaylist;
import blob.players.MultitrackPlayer;
import blob.players.UsbRecorder;
import blob.rtatable.RtaVariableTable;
import blob.mixer31.AbstractMixer;
import blob.layers.ColorLayerSource;
import blob.layers.LayerSource;
import blob.device10.PartBase;
import blob.mixer32.ListenerHub;
import blob.player2.PlayerDevice;
import blob.routing17.ConsoleRouter;
import blob.controls3.ChannelBase;
import blob.latency.DelayControl;
import blob.filter3.OptionSource;
import blob.scene2.SceneNavigator;
import blob.nodes2.Node2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseProcessor extends MixerBase<AbstractMixer> {

    /**
     * Tracks built in createLevels, one per fxSendType slot, and null until then; block 2 and
     * negative send indexes resolve to them.
     */
    Track[] voices;

    /** Changes to the channel layout, run as batches on the session's event bus. */
    public final Updates updates = new Updates();

    /**
     * Routing node from initDocument, also returned by createLinker; it is null before
     * configureChannels runs and wherever initDocument returns null.
     */
    private InputRouting inputRouting;
    /**
     * Created in configureChannels and kept only so that dispose can unregister it.
     */
    private ReconnectListener reconnectListener;

    public BaseProcessor( PartBase device ) {
        super( device );
    }

    @Override
    public final void dispose( final AppSettings settings )
    {
        super.dispose( settings );
        // Runs after the base class's own disposal and requires configureChannels to have run,
        // since that is the only place reconnectListener is assigned.
        reconnectListener.unregister();
    }

    @Override
    public final LayerSource createBinding()
    {
        // The layers reach ColorLayerSource in exactly this order, from inputType through
        // mainType.
        final List layers = new ArrayList();

        layers.add( ( (MixerUi24) model ).inputType );
        layers.add( ( (MixerUi24) model ).auxType );
        layers.add( ( (MixerUi24) model ).fxSendType );
        layers.add( ( (MixerUi24) model ).fxReturnType );
        layers.add( ( (MixerUi24) model ).usbBank );
        layers.add( ( (MixerUi24) model ).mixType );
        layers.add( ( (MixerUi24) model ).groupType );
        layers.add( ( (MixerUi24) model ).mainType );

        return new ColorLayerSource( this, layers );
    }

    /**
     * Synchronized on this processor, so two refreshAll calls never overlap. The stereo indexes
     * are resynced only after slots are rebuilt and connect has run.
     */
    public final synchronized
        void refreshAll()
    {
        initSlots();
        connect();

        for( final Track channel : channels ) {
            if( !channel.isEnabled() ) continue;
            // Only enabled channels whose link is a StereoLinkControl are resynced; all other
            // links are skipped.
            if( !( channel.link instanceof StereoLinkControl ) ) continue;
            ( (StereoLinkControl) channel.link ).syncStereoIndex();
        }
    }

    @Override
    public final List<Track>
     channelsInBlock( final Block location )
    {
        // Block 2 is served from voices, so createLevels must have run first; the list is a
        // fixed-size view over that array.
        if( location.number == 2 ) {
            return Arrays.asList( voices );
        }
        return super.channelsInBlock( location );
    }

    private StateDecoder createDecoder() {
        return new StateDecoder( this );
    }

    @Override
    public final void configureChannels(
        final AppSettings prefs )
    {
        reconnectListener =
            new ReconnectListener( this, session.getEventQueue() );

        // May be null, as in Processor, which skips both the routing node and the link-flag copy
        // below.
        inputRouting = initDocument();

        if( inputRouting != null ) {
            final Node2 properties = inputRouting.getProperties();
            properties.key = "routing";
            // The routing node is mirrored but made neither selectable nor visible.
            properties.setMirrored()
                .clearSelectable()
                .clearVisible();

            document.addChild( inputRouting, false );
        }

        // Channels with sources take their link flag from inputRouting, when there is one.
        for( final Track channel : channels ) {
            if( inputRouting != null && channel.config.sources.length > 0 ) {
                ( (ChannelInput) channel.config ).linkEnabled
                    = inputRouting.soundcheck;
            }
        }

        // Read-only projects stop here, so the first mix channel's link is left untouched and no
        // preferences node or input handler is created.
        if( prefs.projectState.readOnly ) return;

        // Turns on the link of the channel at the first mixType index.
        channels[( (MixerUi24) model ).mixType.start].link.enabled.setValue( true, null );

        final MixConfigProvider config
            = createMixConfig();

        config.getProperties().setMirrored();

        document.addNode( config, PrefKeys.PREFERENCES );
        new MixerInputHandler( this );
    }

    protected MixConfigProvider createMixConfig()
    {
        // The flag is false here; ExtendedProcessor passes true.
        return new MixConfigProvider( this, false );
    }

    public final void setEnabled( final boolean enabled ) {
        Channel usb = ((MixerUi24) model).usbBank;
        // Toggles the last two channels of the USB bank: for example, start 20 and length 8 give
        // indices 26 and 27. Slots and connections are then rebuilt as in refreshAll, but without
        // the stereo resync.
        channels[usb.start + usb.length - 2].enabled = enabled;
        channels[usb.start + usb.length - 1].enabled = enabled;
        initSlots();
        connect();
    }

    protected OutputRouting initDocument()
    {
        // Processor overrides this to return null, which leaves that console without a routing
        // node.
        return new OutputRoutingBuilder( this )
            .build();
    }

    @Override
    public final BatchBuilder createLevels(
        final Selection link )
    {
        final ChannelStripFactory channelFactory
            = new ChannelStripFactory(
                this, link, createParamMap() );

        // Sized from the fxSendType channel range; each entry is a separate buildAll result from
        // the same factory.
        voices = new Track[((MixerUi24) model).fxSendType.length];
        for( int i = 0; i < voices.length; i++ ) {
            voices[i] = channelFactory.sends.buildAll();
        }
        return channelFactory;
    }

    protected ChannelMap createParamMap()
    {
        return new StereoChannelTemplate( model );
    }

    @Override
    public ItemSource createSource(
        Track channel, @ItemSource.Marker final int label )
    {
        return new SourceSelector( this, channel, label );
    }

    @Override
    public final ConsoleRouter createLinker()
    {
        // Null until configureChannels runs, and always null where initDocument returns null.
        return inputRouting;
    }

    protected MixerUi24 initChannelProcessors()
    {
        return new MixerUi24();
    }

    @Override
    public final Track getChannel( final SendSlot send )
    {
        // Negative send indexes address the voice tracks
        if( send.sendIndex < 0 ) {
            // Send index -1 maps to voices[0] and -3 to voices[2]; non-negative indexes address
            // channels directly.
            return voices[-send.sendIndex - 1];
        } else {
            return channels[send.sendIndex];
        }
    }

    @Override
    public final ChannelBase createSlot(
        final Track channel, final int l )
    {
        final SendSlot route = findRouteTarget( channel, l );

        if( route == null ) {
            // A missing route target yields an empty slot rather than null.
            return ChannelBase.createEmpty();
        }

        final int sendIndex = route.sendIndex;

        if( sendIndex < 0 ) {
            // Voice targets get null as the fourth argument, so no pan model is attached to them.
            return new ChannelBase(
                route,
                route.level, route.on, null, route );

        } else {
            Model preFader = null;

            Track channel2 = channels[sendIndex];

            if( channel2.link != null
             && channel2.link.enabled.getValue() )
            {
                // The route's pan model is attached only when the target channel has a link and
                // that link is enabled.
                preFader = route.pan;
            }

            return new ChannelBase(
                route,
                route.level,
                route.on, preFader, route );
        }
    }

    @Override
    public PlayerDevice[] createPlugins()
    {
        // Three players here; Processor leaves out the MultitrackPlayer.
        return new PlayerDevice[] {
            new MediaPlaylist( this ),
            new UsbRecorder( this ),
            new MultitrackPlayer( this ) };
    }

    @Override
    public final SceneNavigator createDynamics() {
        return new ShowController( this );
    }

    @Override
    public ChartScales createMeters() {
        return new TapParams( this );
    }

    @Override
    public Rack<?> createEffects() {
        return new ChainBank( this );
    }

    @Override
    public final MuteGroupBase[] createMuteGroups(
        final AppSettings prefs )
    {
        // A single integer bit mask holds the state of every mute group. It is registered with the
        // controller once and shared by all eight bindings.
        final Model mask =
            adapterFactory.forInt( "mgmask", 0 );

        controller.addHandler( mask );

        final MuteGroupBase[] groups = new MuteGroupBase[8];

        // Groups 0 to 5 use bits 0 to 5 and editable names keyed mg.<i>.name; group 2, for
        // example, binds the bit value 4.
        for( int i = 0; i < 6; i++ ) {
            final Model label = adapterFactory.forString(
                "mg." + i + ".name", "", ChannelInput.nameValidator );

            controller.addHandler( label );

            groups[i] = new MuteGroupBase(
                new BitFlagBinding( mask, 1 << i ), label, i );
        }

        // The last two groups skip bits 6 to 21 and use bits 22 and 23, with fixed labels and
        // muted set to true.
        final MuteGroupBase muteFx =
            new MuteGroupBase( new BitFlagBinding( mask, 1 << 22 ),
                DataAdapter.ofStringOptions(
                    "Mute FX", new Validator[] { ChannelInput.nameValidator } ), 6 );

        muteFx.muted = true;
        groups[6] = muteFx;

        final MuteGroupBase muteAll =
            new MuteGroupBase( new BitFlagBinding( mask, 1 << 23 ),
                DataAdapter.ofStringOptions(
                    "Mute All", new Validator[] { ChannelInput.nameValidator } ), 7 );

        muteAll.muted = true;
        groups[7] = muteAll;
        return groups;
    }

    @Override
    public List<ItemGroup> createInputGroups()
    {
        final List<ItemGroup> groups
            = new ArrayList<ItemGroup>();

        final ItemGroup inputGroup
            = new ItemGroup( 0 );

        groups.add( inputGroup );

        // Twenty mic inputs in the single group 0, each with a gain keyed hw.<i>.gain and a
        // phantom flag keyed hw.<i>.phantom, both registered with the controller. The gain reads
        // meters.gain, so meters must already be set when this runs.
        for( int i = 0; i < 20; i++ ) {
            final Model gain = adapterFactory.forFloat(
                "hw." + i + ".gain", 0f, meters.gain );
            controller.addHandler( gain );

            final Model phantom = adapterFactory.forBoolean(
                "hw." + i + ".phantom", false );
            controller.addHandler( phantom );

            inputGroup.items.add(
                new MicInput( gain, phantom ) );
        }

        return groups;
    }

    @Override
    public final DelayControl createRta()
    {
        return new RtaVariableTable( this );
    }

    @Override
    public final OptionSource createScope()
    {
        return null;
    }

    @Override
    public final int getChannelCount()
    {
        return 31;
    }

    @Override
    public AbstractMixer createModel()
    {
        // Returns whatever initChannelProcessors builds, so overriding that method also changes
        // the model.
        return initChannelProcessors();
    }

    @Override
    public final ListenerHub createSceneModel()
    {
        return createDecoder();
    }

    /** Hands out the batches that changes to the channel layout run in. */
    public final class Updates {
        /** The batch the next changes join (all run on the session's event bus, in order). */
        public Updates batch() {
            // Returns this same instance, so batch() adds no grouping of its own; the order of
            // changes comes only from the event bus.
            return this;
        }

        /** Runs the change on the session's event bus, after the work already queued there. */
        public void submit(Runnable change) {
            session.getEventBus().execute(change);
        }
    }
}
