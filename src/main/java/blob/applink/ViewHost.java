/*
 * Runs a UDP link on port 5223 that lets view apps find each other and share selection and view
 * state. While the settings are enabled it opens the transport and, every 3000 ms, drops peers
 * unheard for 6000 ms and broadcasts a "/hi" carrying its group, name, selected channel and
 * selected view. Incoming "/hi" messages create or refresh ViewPeer entries, and observers hear of
 * each change. Other messages go first to a host handler registered under the message name and
 * then to the peer whose address sent it. Model changes reported through EventRouter are forwarded
 * to peers on the same channel, view and group. A new AppSettings delivered as event 5 replaces
 * the settings and rebuilds everything through reconfigure.
 */
package blob.applink;

import blob.config5.GlobalSettings;
import blob.adapter2.DefaultAdapterFactory;
import blob.afr.ViewActionHandler;
import blob.events.EventDispatcher;
import blob.netinfo.NetUtils;
import blob.chain.ValueChain;
import blob.session5.SessionManager;
import blob.mixer37.MixerBase;
import blob.lookup.ArrayElementBinding;
import blob.model3.Model;
import blob.mixservice.MixService;
import blob.netinfo.NetInterface;
import blob.osc.OscReader;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.settings.AppSettings;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.tree2.TaggedValue;
import blob.track.Track;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ViewHost<T extends MixService> extends EventRouter implements EventDispatcher.Callback, Listener, TimeoutListener, ChannelObserver
{
	/**
	 * Stays null until initSocket runs and is reset to null by closeSocket; reconfigure reopens it
	 * when it is null or its socket has closed.
	 */
	private UdpTransport udpServer;
	private ChannelSettings settings;
	/**
	 * Local interfaces captured at socket setup; onReceive ignores packets from any of these
	 * addresses, so the host's own broadcasts are not processed as peer messages.
	 */
	private List<NetInterface> interfaces = new ArrayList<>();
	/**
	 * Optional. It hears onStarted after every reconfigure that does not fail, and onError when
	 * socket setup throws.
	 */
	public ViewHostListener listener;

	public interface ViewHostListener
	{
		void onStarted();
		void onError( TransportException x );
	}

	/**
	 * Cached by publishState from the mixer context. This value and selectedView decide which
	 * peers receive model updates and form the last two ints of the outgoing "/hi".
	 */
	private int selectedChannel = 0;
	private int selectedView = 0;
	private final GlobalSettings environment;
	/**
	 * Scratch value refilled by the decoder for every received packet.
	 */
	private final TaggedValue decodedMessage = new TaggedValue();
	private final OscReader decoder = new OscReader();
	private final OscWriter encoder = new OscWriter( 100 );

	/**
	 * Every access in this class synchronizes on this list itself.
	 */
	public final List<ViewPeer> peers = new ArrayList<>();
	private final List<ChannelObserver> observers = new ArrayList<>();

	protected final T device;
	/**
	 * Drives timeout() every 3000 ms. It starts only after the transport is up and is cancelled in
	 * closeSocket.
	 */
	public final PeriodicTask sender = new PeriodicTask( SessionManager.engine.getExecutor(), 3000 );
	final DefaultAdapterFactory adapterFactory = new DefaultAdapterFactory( this );
	/**
	 * Chains created by bindProperties, kept so clearBindings can deactivate them.
	 */
	private final List<ValueChain<?>> chains = new ArrayList<>();

	/**
	 * The sender's listener is set before reconfigure because reconfigure may open the socket and
	 * start the sender. The router registration under id 5 matches the id that notifyAdded reacts
	 * to.
	 */
	public ViewHost(GlobalSettings environment, T device)
	{
		this.device = device;
		this.environment = environment;
		this.settings = device.currentPreset.appLinkSettings;

		this.device.router.notifyRemovedCallback( 5, this );

		this.sender.listener = this;

		this.reconfigure();
	}

	/**
	 * A model change reported by EventRouter is relayed only to peers that match the current
	 * selection.
	 */
	@Override
	public final <X> void onAdded( Model<X> src )
	{
		this.notifyPeers( src );
	}

	/**
	 * Used by ViewPeer for unicast replies; it needs an open transport.
	 */
	final void send( DatagramPacket pkt )
	{
		this.udpServer.sendPacket( pkt );
	}

	public final void addObserver( ChannelObserver observer )
	{
		this.observers.add( observer );
	}

	public final void removeObserver( ChannelObserver observer )
	{
		this.observers.remove( observer );
	}

	/**
	 * The order is: resolve the configured NIC, list every local interface, open the transport,
	 * attach the listener, then start the periodic sender. Lookup failures are rethrown as
	 * TransportException carrying only the message.
	 */
	private void initSocket() throws TransportException
	{
		NetInterface iface;

		try
		{
			iface = NetUtils.findInterfaceByName( this.environment.nic );
		}
		catch( Exception x )
		{
			throw new TransportException( x.getMessage() );
		}

		{
			try
			{
				this.interfaces = NetUtils.listInterfaces( false );
			}
			catch( Exception x )
			{
				throw new TransportException( x.getMessage() );
			}
		}

		// Local and remote port are both 5223, the same port ViewPeer sends to.
		this.udpServer = new UdpTransport( 5223, 5223 );

		// If the configured NIC is not found, no extra broadcast address is added.
		if( iface != null )
		{
			this.udpServer.setExtraAddress( iface.broadcast );
		}

		this.udpServer.setListener( this );
		this.udpServer.startTransport();
		this.sender.start();
	}

	/**
	 * Reverses the router registration made in the constructor before the socket is closed.
	 */
	@Override
	public final void onStop()
	{
		this.device.router.notifyAddedCallback( 5, this );

		this.closeSocket();
	}

	/**
	 * Bindings are cleared and the sender cancelled first, so no further "/hi" is queued against a
	 * transport that is being stopped.
	 */
	private void closeSocket()
	{
		this.clearBindings();
		this.sender.cancel();

		if( this.udpServer != null )
		{
			this.udpServer.stop();
			this.udpServer = null;
		}
	}

	/**
	 * Clearing first matters: publishState adds new chains and handlers each time, so skipping the
	 * clear would stack duplicate bindings.
	 */
	public final void refresh()
	{
		this.clearBindings();
		this.publishState();
	}

	/**
	 * Snapshots the mixer's selected channel and view, then binds both selection models. For
	 * example, with sendChSelect false the channel binding is created with skipIncoming set to
	 * true.
	 */
	public void publishState()
	{
		final MixerBase<?> mixer = this.device.console;
		this.selectedChannel = mixer.getContext().headamps.getSelectedIndex();
		this.selectedView = mixer.getContext().view;

		Model<Track> mixerIndex = this.device.selection.channelSelection;
		Model<Integer> sofSelection = this.device.session.getSofSelector();
		this.bindSelection( new ArrayElementBinding( mixerIndex, mixer ), "/state/ch/sel", !this.settings.sendChSelect );
		this.bindSelection( sofSelection, "/state/sof", !this.settings.sendSof );
	}

	/**
	 * Also empties handlersById, so incoming messages stop reaching models from earlier bindings.
	 */
	private void clearBindings()
	{
		for( ValueChain<?> chain : this.chains )
		{
			chain.deactivate();
		}
		this.chains.clear();
		this.handlersById.clear();
	}

	/**
	 * A peer matches only when its announced channel, view and group all equal the host's.
	 * Example: the host is on channel 3, view 0, group "default"; a peer announcing ("default", 3,
	 * 0) is sent the change, while one at (3, 1) is not. Peers that announced no indices carry -1
	 * and match only a -1 selection.
	 */
	private <X> void notifyPeers( Model<X> src )
	{
		synchronized( this.peers )
		{
			for( ViewPeer p : this.peers )
			{
				if( this.selectedChannel == p.channelIndex && this.selectedView == p.viewIndex && p.groupName.equals( this.settings.group ) )
				{
					p.onAdded( src );
				}
			}
		}
	}

	/**
	 * Steps: ignore own packets, decode, require a name, let handleControl consume it, hand it to
	 * a host handler by name, then to the first peer at the source address. One message can reach
	 * both a host handler and a peer.
	 */
	@Override
	public final void onReceive( byte[] buffer, int offset, InetAddress src, int port )
	{
		// Raw address bytes are compared, so the match depends on the address family of src.
		for( NetInterface iface : this.interfaces )
		{
			if( Arrays.equals( iface.ipBytes, src.getAddress() ) )
				return;
		}

		this.decoder.decode( buffer, offset, this.decodedMessage );

		if( this.decodedMessage.name == null )
			return;

		if( this.handleControl( this.decodedMessage, src ) )
			return;

		final Model<?> hc;

		// setTag delivers the decoded message to the model registered under that address.
		if(( hc = this.handlersById.get( this.decodedMessage.name )) != null )
		{
			hc.setTag( this.decodedMessage );
		}

		synchronized( this.peers )
		{
			// Only the first peer with this address gets the value; peers are not unique by
			// address.
			for( ViewPeer p : this.peers )
			{
				if( p.address.equals( src ) )
				{
					p.applyValue( this.decodedMessage );
					return;
				}
			}
		}
	}

	/**
	 * Returns true when the message is consumed or rejected, and false to continue normal routing.
	 * A "/hi" carries group, role, then an optional channel int and an optional view int. For
	 * example, ("default","left",2,1) gives channel 2 and view 1, while ("default","left") gives
	 * -1 and -1.
	 */
	public boolean handleControl( TaggedValue tmpArg, InetAddress src )
	{
		// Announcement
		final int MIN_HI_ARGS = 2;

		if( "/hi".equals( tmpArg.name ) )
		{
			if( tmpArg.children.length < MIN_HI_ARGS )
				return true; // Invalid

			String group = (String)tmpArg.children[ 0 ];
			String role = (String)tmpArg.children[ 1 ];
			int sel = -1;
			int vidx = -1;

			if( tmpArg.children.length > MIN_HI_ARGS )
			{
				// A string third argument causes the whole announcement to be dropped.
				if( tmpArg.children[ MIN_HI_ARGS ] instanceof String )
				{
					// String arguments are not supported
					return true;
				}

				sel = (int)tmpArg.children[ MIN_HI_ARGS ];
				vidx = tmpArg.children.length > MIN_HI_ARGS + 1 ? (int)tmpArg.children[ MIN_HI_ARGS + 1 ] : -1;
			}

			synchronized( this.peers )
			{
				for( ViewPeer p : this.peers )
				{
					// Known peers are matched by role alone. The refresh updates group and
					// lastSeen but keeps the earlier channel, view and address.
					if( p.channelName.equals( role ) )
					{
						p.groupName = group;
						p.lastSeen = System.currentTimeMillis();

						this.onUpdated( p );

						return true;
					}
				}
			}

			// New peer

			final ViewPeer peer = new ViewPeer( this );

			peer.groupName = group;
			peer.channelName = role;
			peer.lastSeen = System.currentTimeMillis();
			peer.channelIndex = sel;
			peer.viewIndex = vidx;
			peer.address = src;

			// The peer is added under the lock, and observers are told afterwards, outside it.
			synchronized( this.peers )
			{
				this.peers.add( peer );
			}

			this.onAdded( peer );

			return true;
		}

		// Received from a peer

		if( "/state/ch/sel".equals( tmpArg.name ) )
		{
			// Channel selections from peers must be an Integer in [0, channels.length). With 16
			// channels, 15 passes and 16 is swallowed. A valid value returns false, so onReceive
			// delivers it to the selection binding.
			if( !( tmpArg.value instanceof Integer ) )
				return true; // Wrong type

			int sel = (Integer)tmpArg.value;
			final MixerBase<?> mixer = this.device.console;

			if( sel < 0 || sel >= mixer.channels.length )
				return true; // Out of range

			return false; // let it through
		}

		return false;
	}

	/**
	 * Reopens only while the sender is still active, then rebuilds through reconfigure.
	 */
	@Override
	public final void onClosed()
	{
		if( !this.sender.active )
			return;

		this.closeSocket();
		this.reconfigure();
	}

	/**
	 * Fans the event out to each observer in registration order. onRemoved and onUpdated follow
	 * the same pattern.
	 */
	@Override
	public final void onAdded( ViewPeer peer )
	{
		for( ChannelObserver observer : this.observers )
		{
			observer.onAdded( peer );
		}
	}

	@Override
	public final void onRemoved( ViewPeer peer )
	{
		for( ChannelObserver observer : this.observers )
		{
			observer.onRemoved( peer );
		}
	}

	@Override
	public final void onUpdated( ViewPeer peer )
	{
		for( ChannelObserver observer : this.observers )
		{
			observer.onUpdated( peer );
		}
	}

	/**
	 * Event 5 carries the new AppSettings; any other id is ignored.
	 */
	@Override
	public final void notifyAdded( int eventId, Object newValue, @SuppressWarnings( "unused" ) Object oldValue )
	{
		if( eventId == 5 )
		{
			this.settings = ((AppSettings)newValue).appLinkSettings;
			this.reconfigure();
		}
	}

	/**
	 * Synchronized so that settings changes and reopen after close run one at a time. When
	 * enabled, a socket failure reports onError and returns without onStarted; otherwise state is
	 * republished. When disabled, any open socket is closed. Both non-failing paths end with
	 * onStarted.
	 */
	private synchronized void reconfigure()
	{
		this.clearBindings();

		if( this.settings.enabled )
		{
			if( this.udpServer == null || this.udpServer.isSocketClosed() )
			{
				try
				{
					this.initSocket();
				}
				catch( TransportException x )
				{
					if( this.listener != null )
					{
						this.listener.onError( x );
					}
					return;
				}
			}

			this.publishState();

			if( this.listener != null )
			{
				this.listener.onStarted();
			}
			return;
		}
		else if( this.udpServer != null )
		{
			this.closeSocket();
		}

		if( this.listener != null )
		{
			this.listener.onStarted();
		}

		return;
	}

	/**
	 * Stale peers are dropped before announcing. The "/hi" layout of group, name, channel and view
	 * is the same one handleControl parses.
	 */
	@Override
	public void timeout()
	{
		byte[] hiBuffer;

		this.dropStalePeers();

		// Locks the shared encoder so that two builds cannot interleave.
		synchronized( this.encoder )
		{
			this.encoder.begin( "/hi", 4 );
			this.encoder.addString( this.settings.group );
			this.encoder.addString( this.settings.name );
			this.encoder.addInt( this.selectedChannel );
			this.encoder.addInt( this.selectedView );

			hiBuffer = this.encoder.finish();
		}

		if( this.udpServer != null )
		{
			this.udpServer.send( hiBuffer );
		}
	}

	/**
	 * The string model is registered as a handler so incoming messages under the mapping reach it,
	 * and it is chained from the loader with skipOutgoing set.
	 */
	protected final void bindAction( final ViewActionHandler.ViewStateLoader loader, final String mapping )
	{
		final Model<String> model = this.adapterFactory.forString( mapping, "", null );

		this.addHandler( model );
		this.bindProperties( loader, model, false, true );
	}

	/**
	 * Creates an int model under the topic with default 0 and no scale, and chains the source into
	 * it.
	 */
	private void bindSelection( Model<Integer> src, String topic, boolean skipIncoming )
	{
		final Model<Integer> model = this.adapterFactory.forIntFormatter( topic, 0, (BaseScale)null );
		this.addHandler( model );
		this.bindProperties( src, model, skipIncoming, false );
	}

	/**
	 * The chain is stored in chains so clearBindings can deactivate it later.
	 */
	private <X> void bindProperties( Model<X> src, Model<X> dst, boolean skipIncoming, boolean skipOutgoing )
	{
		ValueChain<X> vc;

		vc = new ValueChain<>( src, dst );
		vc.setDefaultSkip( skipIncoming );
		vc.setFirstSkip( skipOutgoing );
		this.chains.add( vc );
		vc.activate( false, false );
	}

	/**
	 * Example: at time 10000 the cutoff is 4000, so a peer last seen at 3500 is removed and one at
	 * 4500 is kept. onRemoved runs while the peers lock is held.
	 */
	private void dropStalePeers()
	{
		synchronized( this.peers )
		{
			final long cutoff = System.currentTimeMillis() - 6000L;

			final Iterator<ViewPeer> refs = this.peers.iterator();
			while( refs.hasNext() )
			{
				final ViewPeer peer;
				if(( peer = refs.next() ).lastSeen < cutoff )
				{
					refs.remove();
					this.onRemoved( peer );
				}
			}
		}
	}
}
