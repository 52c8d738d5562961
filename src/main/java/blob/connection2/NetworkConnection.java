/*
 * Connection over a shared Router: once a host is known, it registers itself as the route for that
 * address and sends packets to that host and port. Each timer tick at step 0 retries resolving and
 * routing, and step 2 marks a routed connection for subclasses.
 */
package blob.connection2;

import blob.rfdevice.RfDevice;
import blob.transport.Listener;
import blob.transport.Router;
import blob.transport.TransportException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class NetworkConnection extends ConnectionBase<Router> implements Listener {
	
	protected InetAddress address;
	protected int port;
	protected int replyCount;

	public NetworkConnection(RfDevice device, Discovery discovery, Router target) {
		super(device, discovery, target);
		port = target.getPort();
		this.timer.listener = this;		
	}

	@Override public void onClosed() {}

	@Override
	public void disconnect() {
		target.removeRoute(address);
		super.disconnect();
	}
	
	protected final void sendPacket(byte[] packet) {
		target.sendTo(packet, address, port);
	}
	
	@Override
	public void timeout() {
		if (step == 1) {
			setState(new StatusEvent(ConnectionState.SEARCHING));
		} else if (step == 0) {
			connect();
		}
	}

	/**
	 * Private, so it does not replace ConnectionBase.connect; start still runs the base lookup,
	 * while later ticks run this one. Any failure leaves step at 0, so the next tick tries again.
	 */
	private void connect() {
		setState(new StatusEvent(ConnectionState.CONNECTING));
		try {
			connectFromList();
			if (address == null) return;
			target.addRoute(address, this);
		} catch (UnknownHostException | TransportException | NumberFormatException e) {
			setState(new StatusEvent(ConnectionState.ERROR, e.getMessage()));
			return;
		}
		step = 2;
	}

	// Resolves "host[:port]" from the settings
	private void connectFromList() throws UnknownHostException {
		if (transport.settings.deviceId == null) return;
		String[] tokens = transport.settings.deviceId.split(":", 2);
		address = Inet4Address.getByName(tokens[0]);
		// With no ":port" part the port from the router is kept; a non-numeric port throws
		// NumberFormatException, which connect reports as an error state.
		if (tokens.length == 2) port = Integer.parseInt(tokens[1]);
	}

	@Override
	public void onTimeout() {
		// Drops the route before the base class restarts the lookup.
		target.removeRoute(address);
		super.onTimeout();
	}

}
