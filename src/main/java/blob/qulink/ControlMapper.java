/*
 * Sends control changes to the mixer. It uses the RadioClient taken from the Session's config in
 * bind. The constructor registers five bindings, and each fills a packet fetched by lookup from
 * the bound object and sends it. Changed models go through onAdded: Float values are put into the
 * inherited throttler, and other values are sent at once by sendMessage. sendMessage reads the
 * title either as a "#chName/kind/channel" command or as slash-separated integers copied into a
 * DspPacket. The PacketContext methods only forward to the client, so bind must run before any
 * binding fires, any value is sent or any of them is called.
 */
package blob.qulink;

import blob.adapter2.NullAdapter;
import blob.binding.Binding;
import blob.finder.RadioClient;
import blob.paths.TimedRouter;
import blob.mixer37.MixerBase;
import blob.wingsettings.Config;
import blob.errors.BaseException;
import blob.message.ChannelNamePacket;
import blob.message.DspPacket;
import blob.message.LinkChannelPacket;
import blob.message.RenameRequest;
import blob.message.SetDeviceInfoRequest;
import blob.model3.Model;
import blob.packet.PacketContext;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;
import blob.packet.Values;
import blob.payloads.BinaryPayload;
import blob.connection.BaseConnection;
import blob.model8.ChannelInfo;
import blob.model8.PortInfo;
import blob.model8.StripSettings;
import blob.util.StringUtils;

/**
 * Maps bound model changes and parameter paths to outgoing mixer packets.
 * Float values are passed through a throttler, everything else is sent
 * directly.
 */
public final class ControlMapper extends TimedRouter implements PacketContext {

    /**
     * Set only in bind and null until then. Every send and every PacketContext call goes through
     * it.
     */
    private RadioClient mixer;

    @Override
    public final void bind( BaseConnection<?, ?> conn, MixerBase<?> device ) {
        super.bind( conn, device );
        // The connection must be a Session, or the cast throws ClassCastException. Its config is
        // the client that carries every packet this mapper sends.
        mixer = ( ( Session ) conn )
                .getConfig();
    }

    public ControlMapper() {
        super( 80 );
        // each binding fills an outgoing packet from the bound data and sends it
        addAction( new Binding<Config>( "dsp", ( config, source ) ->
            onAdded( NullAdapter.ofName( config.key ) ), Config.class ) );
        // Copies enabled and sendIndex as they are, but level and routing are narrowed to byte, so
        // values wrap outside -128..127: a routing of 200 is sent as channelB -56.
        addAction( new Binding<StripSettings>( "link", ( settings, source ) -> {
            // Delegates to mixer.lookup, so the packet comes from the client and its fields are
            // overwritten before each send.
            LinkChannelPacket link =
                ( LinkChannelPacket ) lookup( 45 );
            link.linked = settings.enabled;
            link.value = settings.sendIndex;
            link.channelA = ( byte ) settings.level;
            link.channelB = ( byte ) settings.routing;
            mixer.send( link );
        }, StripSettings.class ) );
        // Copies the port's type, label and position into the request fetched under 37.
        addAction( new Binding<PortInfo>( "sPrs", ( port, source ) -> {
            SetDeviceInfoRequest setter =
                ( SetDeviceInfoRequest ) lookup( 37 );
            setter.mode = port.type;
            setter.label = port.label;
            setter.level = port.position;
            mixer.send( setter );
        }, PortInfo.class ) );
        // Copies name, used flag and index into the request fetched under 29.
        addAction( new Binding<ChannelInfo>( "sScn", ( info, source ) -> {
            RenameRequest setter =
                ( RenameRequest ) lookup( 29 );
            setter.label = info.name;
            setter.enabled = info.used;
            setter.index = info.index;
            mixer.send( setter );
        }, ChannelInfo.class ) );
        // Hands the payload's array to the packet as it is, without copying it.
        addAction( new Binding<BinaryPayload>( "sgf", ( payload, source ) -> {
            SysDataPacket eq =
                ( SysDataPacket ) lookup( 46 );
            eq.data = payload.data;
            mixer.send( eq );
        }, BinaryPayload.class ) );
    }

    /**
     * Only Float values go through the throttler, keyed by the model title; strings, integers and
     * any other type are sent immediately.
     */
    @Override
    public final <T> void onAdded( Model<T> f ) {
        if ( f.getValue() instanceof Float )
            throttler.put( f.getTitle(), f );
        else
            sendMessage( f.getTitle(), f.getValue() );
    }

    /**
     * Sends the current value by its title without passing through the throttler.
     */
    @Override
    public final void handleMessage( Model<?> f ) {
        sendMessage( f.getTitle(), f.getValue() );
    }

    /**
     * Sends a value addressed by a path, either a channel name command or a
     * path of slash separated indices.
     * @param path the parameter path
     * @param value the value to send
     */
    private <T> void sendMessage( String path, T value ) {
        // named command
        if ( '#' == path.charAt( 0 ) ) {
            // Throws on an empty path because charAt(0) is read first. A '#' path whose first
            // segment is not "#chName" falls through to the index parsing below.
            final String[] name = path.split( "/" );
            // Example: "#chName/2/7" with value "Vox" sends kind 2, channel 7, label "Vox". Fewer
            // than three segments, or a non-numeric kind or channel, throws instead.
            if ( "#chName".equals( name[0] ) ) {
                // kind and channel index follow the command name
                byte code = Byte.valueOf( name[1] );
                int index = Integer.valueOf( name[2] );
                ChannelNamePacket send =
                    ( ChannelNamePacket ) mixer.lookup( 5 );
                send.kind = code;
                // The value must be a String here, or the cast throws ClassCastException.
                send.label = ( String ) value;
                send.channel = index;
                mixer.send( send );
                return;
            }
        }
        // interpret as index path
        int[] intValues =
            StringUtils.splitInts( path, '/' );
        // Paths with fewer than three integers are dropped without sending anything.
        if ( intValues.length < 3 )
            return;
        DspPacket route = mixer.getCodec();
        route.outputTarget =
            ( byte ) intValues[0];
        route.gainMode = ( byte ) intValues[1];
        // Example: "3/1/12/4/90" sends outputTarget 3, gainMode 1, lowFreq 12, highFreq 4 and
        // level 90, and ignores the value.
        route.lowFreq = intValues[2];
        // five indices carry the level as last index
        if ( intValues.length == 5 ) {
            route.highFreq = intValues[3];
            route.level = intValues[4];
            mixer.send( route );
            return;
        }
        // With "3/1/12/4", highFreq is 4; with "3/1/12", highFreq is 0. In both cases the level
        // comes from converting the value.
        if ( intValues.length == 4 ) {
            route.highFreq = intValues[3];
        }
        else {
            route.highFreq = 0;
        }
        // otherwise the level comes from the value
        try {
            route.level =
                Values.toInt( value );
        } catch ( BaseException sx ) {
            // If the value cannot be turned into an int, the packet is not sent and no error
            // reaches the caller.
            return;
        }
        mixer.send( route );
    }

    /**
     * This method and the ones below forward straight to the client, so each needs bind to have
     * set mixer.
     */
    @Override
    public final DspPacket getCodec() {
        return mixer.getCodec();
    }

    @Override
    public final <T extends SysPacket> T lookupWithArg(
            int type,
            int arg ) {
        return mixer.lookupWithArg( type, arg );
    }

    @Override
    public final <T extends SysPacket> T lookup( int cmd ) {
        return mixer.lookup( cmd );
    }

    @Override
    public final DspPacket attach( DspPacket codec ) {
        return mixer.attach( codec );
    }

    @Override
    public final <T extends SysPacket> T attach(
            T t ) {
        return mixer.attach( t );
    }

    @Override
    public final byte byteAt( int index ) {
        return mixer.byteAt( index );
    }
}
