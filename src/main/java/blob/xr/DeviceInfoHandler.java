/*
 * Replies from the inner responder reach onPacketParsed, which copies each into a new
 * ConnectionInfo whose port slot comes from resolvePort. The inherited connected and paused flags
 * then choose the path. While connected, every reply goes to onServiceAdded. Otherwise only the
 * first reply is used: it gets a RemoteNfbCommand session and goes to onServiceRemoved, and paused
 * stays set after that.
 */
package blob.xr;

import blob.oscconsole.ConsoleConnection;
import blob.devson.JsonObject;
import blob.discovery.DiscoveryChannel;
import blob.discovery.PacketReceiver;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc.OscWriter;
import blob.device10.ConnectionInfo;
import blob.throttle.SocketFactory;
import blob.transport.DatagramTransport;
import blob.tree2.TaggedValue;
import blob.util.StringUtils;

import java.net.InetAddress;

/** Finds consoles by sending '/info' on a socket
 * for port 10024 and turning each reply into
 * connection info. */
public final class DeviceInfoHandler extends DiscoveryChannel {
	public DeviceInfoHandler(JsonObject o) {
		super(o, new InfoResponder(SocketFactory.
			createUdpSocket(10024)));
	}
	
	@Override
	public final void onPacketParsed(ConnectionInfo o) {
		ConnectionInfo service = o;
		// The copy's port comes from resolvePort on the name, replacing the -1 the responder sets;
		// a name it cannot match gives -1 again.
		int port = resolvePort(service.name);
		ConnectionInfo clone = new ConnectionInfo(port, service.name);
		clone.name = service.model;
		clone.address = service.address;
		clone.serial = service.serial;
		if (connected) {
			onServiceAdded(clone);
			return;
		} else if (paused) return;
		// Setting paused before the session is built makes every later reply stop at the check
		// above until the flag is cleared.
		paused = true;
		clone.connection = new RemoteNfbCommand(
			new ConsoleConnection(transport));
		onServiceRemoved(clone);
	}
	
	@Override
	public final int resolvePort(String model) {
		int index = StringUtils.parseLeadingInt(model);
		boolean extended = model
			.endsWith("W") || model
			.endsWith("V2");
		// Example: a model ending in 'V2' whose parsed index is 16 gives 4, and the same index
		// without a suffix gives 1; any index other than 12, 16 or 18 falls through to -1.
		if (extended)
			switch (index) {
				case 12: return 5;
				case 16: return 4;
				case 18: return 3;
			} else
			switch (index) {
				case 12: return 2;
				case 16: return 1;
				case 18: return 0;
			}
		return -1;
	}
	
	/** Sends the '/info' query and passes
	 * each '/info' reply on as connection info. */
	static final class InfoResponder extends PacketReceiver {
		public InfoResponder(DatagramTransport p) {
			super(p, () -> new byte[][] {OscWriter.encodeString("/info")});
		}
		
		@Override
		public final void onReceive(TaggedValue content, InetAddress address, int port) {
			// Replies to any other address are dropped; an '/info' reply needs at least four
			// arguments, since the first is skipped and indexes 1 to 3 are read, and the
			// receiver's value must be a PacketListener.
			if (!content.name.equals("/info")) return;
			String model = content.children[1].toString();
			String alias = content.children[2].toString();
			String serial = content.children[3].toString();
			ConnectionInfo info = new ConnectionInfo(-1,
				alias, model, serial, new AddressInfo(address), null);
			((PacketListener)value).onPacketParsed(info);
		}
	}
}
