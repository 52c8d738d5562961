/*
 * Represents one OSC subscriber, identified by address and port. It subscribes to every path of
 * the bound tree and sends each non-null status change to that address, prefixed by the client's
 * route. A miss counter, reset whenever the client re-announces, lets the server evict clients
 * that have gone quiet.
 */
package blob.oscserver;

import blob.subscription.DataSubscriptionHandler;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer34.RootNode;
import blob.mixservice.MixService;
import blob.osc.MessageEncoders;
import blob.sync2.ConnectionListener;

import java.net.DatagramPacket;
import java.net.InetAddress;

public final class OscClient implements ConnectionListener
{
	public final InetAddress address;
	public final int port;
	public OscServer.Route route;
	private int missCount;
	private final DataSubscriptionHandler subscription;
	private final OscServer server;
	private final MixService context;

	public OscClient( MixService context, OscServer server, InetAddress address, int port, OscServer.Route route )
	{
		this.context = context;
		this.server = server;
		this.address = address;
		this.port = port;
		this.route = route;
		this.subscription = new DataSubscriptionHandler( this );
		// New subscribers get no initial dump of values.
		this.subscription.sendInitial = false;
	}

	/**
	 * The old subscription is dropped and the new tree attached at once, while the "*"
	 * resubscription under the route name is deferred through the service bus.
	 */
	public final void pushState( RootNode tree, MixerBase<?> snapshot )
	{
		this.subscription.unsubscribe( "*" );
		this.subscription.attach( tree, snapshot );

		this.context.bus.offerTask( () ->
		{
			this.subscription.subscribe( "*", this.route.name );
		} );
	}

	public final void close()
	{
		this.subscription.detach();
	}

	/**
	 * A fresh announcement switches the route and restarts staleness counting.
	 */
	public final void setRoute( OscServer.Route route )
	{
		this.route = route;
		this.missCount = 0;
	}

	public final boolean matches( InetAddress address, int port )
	{
		return this.port == port && this.address.equals( address );
	}

	/**
	 * Each call counts one miss. After five misses the next call returns true, so with the
	 * server's one-second timer a client is evicted after about six ticks without a "/hi".
	 */
	public final boolean isStale()
	{
		if( ++this.missCount > 5 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final void notifyStatus( String path, String field, Object value )
	{
		if( value == null )
			return;

		byte[] packet;
		// The address is the route prefix plus the path, for example "/con/v/" + path. A null
		// result means the value could not be encoded and nothing is sent.
		if(( packet = MessageEncoders.encodeValue( value, this.route.prefix + path )) == null )
			return;

		this.server.send( new DatagramPacket( packet, packet.length, this.address, this.port ));
	}

	@Override
	public final void notifyData( JsonObject data)
	{
	}
}
