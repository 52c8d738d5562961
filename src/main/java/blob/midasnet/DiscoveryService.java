/*
 * Turns mDNS answers into console entries and opens a session to a picked console address. Each
 * DNS packet is scanned for PTR (12), A (1) and SRV (33) records to fill a ConnectionInfo, which
 * goes to onServiceAdded. Packets without an A record are dropped. Picking an address builds a
 * MeterHub, connects it, wraps it in a Session and reports that through onServiceRemoved. reset()
 * stops browsing and closes any open MeterHub.
 */
package blob.midasnet;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.dns.DnsMessage;
import blob.dns.MdnsDispatcher;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.device10.ConnectionInfo;
import blob.throttle.SubscriptionClient;
import blob.transport.AbortedException;
import blob.transport.TransportException;

/**
 * Finds consoles through mDNS and opens a session to a chosen one.
 */
public final class DiscoveryService extends BaseDiscovery implements MdnsDispatcher.MessageHandler {

	/**
	 * Browses one service type, with this object passed as its handler.
	 */
	final SubscriptionClient browser;
	MeterHub session;

	public DiscoveryService(JsonObject config) {
		super(config);
		this.browser = new SubscriptionClient(
				new String[] { "_pufferfish._tcp.local" }, this);
	}

	@Override
	public final void connect() throws TransportException {
		bindTo(this.browser);
	}

	@Override
	public final void reset() {
		this.browser.stop();
		if (this.session != null) {
			this.session.execute();
			// Cleared so that a later reset does not close the same hub twice.
			this.session = null;
		}
	}

	@Override
	public final void open() {
		this.browser.stop();
	}

	@Override
	public final void close() {
		this.browser.stop();
	}

	@Override
	public final void onPacket(DnsMessage message) {
		DnsMessage.Ipv4Data addr;
		String host;
		int port, kind;
		String title;
		InetAddress address;
		ConnectionInfo record;

		address = null;
		host = null;
		title = null;
		port = -1;
		for (DnsMessage.ResourceRecord record1 : message.answers) {
			kind = record1.type;
			if (12 == kind) {
				if (!((DnsMessage.RootLabelSequence) record1.data).labels.isEmpty()) {
					host = ((DnsMessage.RootLabelSequence) record1.data).labels.get(0);
					title = host;
					// Titles keep at most four characters, e.g. host "ABCDEFG" gives title "ABCD".
					// Shorter names stay whole, which also keeps substring from throwing.
					if (title.length() >= 4) {
						title = title.substring(0, 4);
					}
				}
			} else if (1 == kind) {
				addr = (DnsMessage.Ipv4Data) record1.data;
				try {
					// A wrong-length byte array throws here. The error is swallowed and address
					// stays null, so the packet is ignored below.
					address = InetAddress.getByAddress(addr.bytes);
				} catch (UnknownHostException e) {
				}
			} else if (33 == kind) {
				port = ((DnsMessage.SrvData) record1.data).port;
			}
		}
		if (address == null) {
			return;
		}
		(record = new ConnectionInfo(resolvePort(title), title)).name = host;
		record.address = address;
		// Stays -1 when no SRV record was present.
		record.port = port;
		onServiceAdded(record);
	}

	@Override
	public final void onPacket(AddressInfo address) throws AbortedException, TransportException {
		final NetInterface context;

		try {
			// A missing interface throws, while a socket error is reported as a message and
			// returns without connecting.
			// getInterface() may throw SocketException without declaring it
			if (false) {
				throw (SocketException) null;
			}
			if ((context = getInterface()) == null) {
				throw new TransportException("No network interface found - check connection");
			}
		} catch (SocketException e) {
			onHostAdded(e.getMessage());
			return;
		}
		MeterHub transport;

		// Stored before connect, so reset() can still stop this hub if connect throws.
		this.session = transport = new MeterHub(context);
		transport.connect(address);

		Session session;

		session = new Session(transport);
		{
			String label;

			label = "HD96-24";
			onServiceRemoved(new ConnectionInfo(
					resolvePort(label), label, "1.24", address, session));
		}
	}

	@Override
	public final int resolvePort(String name) {
		return 0;
	}
}
