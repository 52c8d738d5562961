/*
 * Serves mixer state over OSC as the "osc" syncable service. It listens on the configured UDP
 * port. "/hi/v" or "/hi/n" registers the sender for value or normalized reporting, while messages
 * under "/con/v/" or "/con/n/" read or write a node of the bound tree. bind stores the tree and
 * mixer and pushes them to every client, and a one-second timer closes clients that stop
 * re-announcing.
 */
package blob.oscserver;

import blob.subscription.BindingAccessor;
import blob.devson.DevsonException;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;
import blob.mixservice.MixService;
import blob.model3.Model;
import blob.osc.MessageEncoders;
import blob.osc.OscReader;
import blob.press.PressTimer;
import blob.sync2.Syncable;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.tree2.TaggedValue;
import blob.util.CollectionUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class OscServer implements Listener, TimeoutListener, Syncable
{
	/**
	 * name selects the accessor mode and subscription name; prefix is used both to match incoming
	 * addresses and to build outgoing ones.
	 */
	public static final class Route
	{
		public final String prefix;
		public final String name;
	
		public Route(String name, String prefix)
		{
			this.prefix = prefix;
			this.name = name;
		}
	}

	private final MixService context;
	private final int port;
	private UdpTransport socket;
	private final BindingAccessor accessor = new BindingAccessor();
	private final List<OscClient> clients = new ArrayList<>();
	private RootNode tree;
	private MixerBase<?> snapshot;
	private static final Route normRoute = new Route( "norm", "/con/n/" );
	private static final Route valRoute = new Route( "val", "/con/v/" );
	private final TaggedValue decodedMessage = new TaggedValue();
	private final OscReader decoder = new OscReader();
	private final PeriodicTask timer = new PressTimer( 1000, 1000 );

	public OscServer(MixService context, int port)
	{
		this.context = context;
		this.port = port;
		this.timer.listener = this;
	}

	@Override
	public final String getId()
	{
		return "osc";
	}

	@Override
	public final String getName()
	{
		return "OSC";
	}
	
	/**
	 * Transport errors become IOException with the cause kept. The timer starts only once the
	 * transport is running.
	 */
	@Override
	public final void prepare() throws IOException
	{
		this.socket = new UdpTransport( 0, this.port );
		this.socket.setListener( this );
		try
		{
			this.socket.startTransport();
		}
		catch( TransportException e )
		{
			throw new IOException( e.getMessage(), e );
		}
		
		this.timer.start();
	}
	
	/**
	 * The timer is cancelled before clients are closed, so eviction cannot run during the clear.
	 */
	@Override
	public final void cleanup()
	{
		this.timer.cancel();
		
		synchronized( this.clients )
		{
			for( OscClient client : this.clients )
			{
				client.close();
			}
			this.clients.clear();
		}
		
		if( this.socket != null )
		{
			this.socket.stop();
		}
	}

	/**
	 * The tree and mixer are kept so clients that subscribe later receive them too.
	 */
	@Override
	public final void bind( MixerBase<?> mixer, RootNode tree )
	{
		this.tree = tree;
		this.snapshot = mixer;
		synchronized( this.clients )
		{
			for( OscClient client : this.clients )
			{
				client.pushState( tree, mixer );
			}
		}
	}

	@Override
	public final void release() { }

	/**
	 * The value is reset before decoding so that an argument-less message counts as a read. Any
	 * exception, including a message arriving before a tree is bound, is swallowed. Example:
	 * "/con/v/a/b" is forwarded as path "a/b" on the value route.
	 */
	@Override
	public final void onReceive( byte[] buffer, int offset, InetAddress src, int port )
	{
		try
		{
			this.decodedMessage.value = null;
			this.decoder.decode( buffer, offset, this.decodedMessage );
			if( this.decodedMessage.name.equals( "/hi/v" ) )
			{
				this.subscribe( src, port, OscServer.valRoute );
			}
			else if( this.decodedMessage.name.equals( "/hi/n" ) )
			{
				this.subscribe( src, port, OscServer.normRoute );
			}
			else if( this.decodedMessage.name.startsWith( OscServer.valRoute.prefix ) )
			{
				this.forwardRequest( this.decodedMessage.name.substring( OscServer.valRoute.prefix.length() ), OscServer.valRoute, src, port );
			}
			else if( this.decodedMessage.name.startsWith( OscServer.normRoute.prefix ) )
			{
				this.forwardRequest( this.decodedMessage.name.substring( OscServer.normRoute.prefix.length() ), OscServer.normRoute, src, port );
			}
		}
		catch( Exception e )
		{
			// ignore
		}
	}
	
	/**
	 * A missing node or binding is ignored. A read replies to the requesting address and port,
	 * while a write replies with nothing.
	 */
	private void forwardRequest( String path, OscServer.Route route, InetAddress clientAddr, int clientPort ) throws DevsonException
	{
		Node2 cmp;
		Model model;
		byte[] packet;
		
		if(( cmp = this.tree.findChild( path )) == null )
			return;
		
		if(( model = cmp.getDefaultBinding() ) == null )
			return;
		
		if( this.decodedMessage.value == null )
		{
			packet = MessageEncoders.encodeValue( this.accessor.read( model, route.name ), route.prefix + path );
			this.socket.sendPacket( new DatagramPacket( packet, packet.length, clientAddr, clientPort ));
		}
		else
		{
			try
			{
				this.accessor.write( model, route.name, this.decodedMessage.value );
			}
			catch( DevsonException e )
			{
				// ignore
			}
		}
	}

	/**
	 * An existing client at the same address and port only switches route and resets its miss
	 * count. New clients get state pushed only if a mixer is already bound; otherwise the next
	 * bind does it.
	 */
	private void subscribe( InetAddress src, int port, OscServer.Route route )
	{
		OscClient client;

		synchronized( this.clients )
		{
			for( OscClient existingClient : this.clients )
			{
				if( (client = existingClient).matches( src, port ) )
				{
					client.setRoute( route );
					return;
				}
			}
	
			client = new OscClient( this.context, this, src, port, route );
			if( this.snapshot != null )
			{
				client.pushState( this.tree, this.snapshot );
			}
			this.clients.add( client );
		}
	}

	@Override
	public final void onClosed() { }

	/**
	 * Each tick counts a miss on every client; those found stale are removed and closed.
	 */
	@Override
	public final void timeout()
	{
		synchronized( this.clients )
		{
			CollectionUtils.removeIfExec( this.clients, OscClient::isStale, OscClient::close );
		}
	}

	/**
	 * OscClient notifications are sent through this transport.
	 */
	public final void send( DatagramPacket o )
	{
		this.socket.sendPacket( o );
	}
}
