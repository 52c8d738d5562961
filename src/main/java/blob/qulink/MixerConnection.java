package blob.qulink;

import blob.finder.FinderBase;
import blob.finder.FinderResponse;
import blob.finder.QuFinder;
import blob.finder.RadioClient;
import blob.finder.ResponseListener;
import blob.devson.JsonObject;
import blob.throttle.AbstractConnection;
import blob.discovery.BaseDiscovery;
import blob.parser.FrameListener;
import blob.message.DspPacket;
import blob.message.FwVersionReply;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.packet.SysDataPacket;
import blob.packet.SysPacket;
import blob.device10.ConnectionInfo;
import blob.transport.AbortedException;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * Finds Qu mixers and reports them. A mixer that answers the search is
 * reported right away; a mixer reached by direct connection is reported with
 * a session once its version reply arrives.
 */
public final class MixerConnection extends BaseDiscovery
        implements FrameListener, ResponseListener, MessageSink {

    /**
     Searches for mixers.
     */
    private final FinderBase mixerLink = new QuFinder();

    private final RadioClient client = new RadioClient();

    /**
     * Cleared by connect, so a version reply that arrives after a direct connect is reported
     * through onServiceRemoved unless start ran again.
     */
    private boolean running = false;

    public MixerConnection( JsonObject opt ) {
        super( opt );
        // register listeners
        mixerLink.setValue( this );
        // A missing "quConType" counts as 0, which sets the client's running flag to true.
        client.running = opt.getInt( "quConType", 0 ) == 0;
    }

    /**
     * Starts searching for mixers.
     */
    @Override
    public final void connect() {
        running = true;
        try {
            // Transport and socket failures are swallowed, so start returns normally even when the
            // search could not begin.
            mixerLink.start( getAddress() );
        } catch ( @SuppressWarnings( "unused" ) TransportException |
                  SocketException ex ) {}
    }

    /**
     * Connects directly to a mixer.
     * @param conn The address of the mixer.
     */
    @Override
    public final void onPacket( AddressInfo conn )
            throws AbortedException,
            TransportException {
        // The listener and handler are set around open, so the reply to connect reaches onPacket.
        client.onDeviceFound( this );
        running = false;
        client.handler = this;
        client.connect( conn );
    }

    @Override
    public final void open() {
        mixerLink.stop();
    }

    @Override
    public final void close() {
        mixerLink.stop();
    }

    @Override
    public final void reset() {
        // Unlike pause and stop, dispose also closes the direct client.
        mixerLink.stop();
        client.halt();
    }

    /**
     * Maps model names to indices 0 to 4. Any other name, or a different case, gives -1.
     */
    @Override
    public final int resolvePort( String name ) {
        switch ( name ) {
            case "Qu16": {
                return 0;
            }
            case "Qu24": {
                return 1;
            }
            case "Qu32": {
                return 2;
            }
            case "QuPac": {
                return 3;
            }
            case "QuSB": {
                return 4;
            }
        }
        return - 1;
    }

    /**
     * Reports a mixer that answered the search.
     */
    @Override
    public final void onResponse( FinderResponse f ) {
        // report found device
        onServiceAdded( new ConnectionInfo(
                                            resolvePort( f.address ),
                                            f.address,
                                            "",
                                            new AddressInfo( f.inetAddress ),
                                            null ) );
    }

    /**
     * Reports the connected mixer with a new session once its version reply
     * arrives.
     * @param packet The received packet. The model name determines the
     * mixer model.
     */
    @Override
    public final void onPacket( SysPacket packet ) {
        if ( packet instanceof FwVersionReply ) {
            FwVersionReply reply = ( FwVersionReply ) packet;
            String name = reply.getModelName();
            // Each version reply creates a new Session over the same client.
            final Session session = new Session( client );
            InetAddress address = client.connection.getAddress();
            int index = resolvePort( name );
            // report found device
            ConnectionInfo info = new ConnectionInfo(
                                                   index,
                                                   name,
                                                   reply.getVersionString(),
                                                   new AddressInfo( address ),
                                                   session );
            // The same info goes to added or removed depending only on the running flag.
            if ( running )
                onServiceAdded( info );
            else
                onServiceRemoved( info );
        }
    }

    @Override
    public final void onError(
            AbstractConnection conn,
            String reason ) {
        // The cast throws if the connection is not a RadioClient. The reason text is not passed
        // on, and a fixed message is reported instead.
        RadioClient api = ( RadioClient ) conn;
        onHostAdded(
            "Mixer closed connection. Too many clients?" );
    }

    @Override
    public final void onTimeout(
            AbstractConnection conn ) {
        RadioClient api = ( RadioClient ) conn;
    }

    @Override
    public final void onDeviceFound( SysDataPacket conn ) {}

    @Override
    public final void onCodec( DspPacket codec ) {}
}
