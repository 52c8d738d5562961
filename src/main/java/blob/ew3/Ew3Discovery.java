/*
 * Finds receivers by multicasting a device-info request on each poll-timer tick and collecting
 * their replies into the shared device list. Searching runs between startSearch and stopSearch,
 * and both of them empty the list. Each reply becomes a DeviceInfo keyed by the sender address,
 * and ConnectionBase matches its ID against the configured address. All connections share one
 * Router socket and are started as soon as they are created.
 */
package blob.ew3;

import blob.data.ByteBuffer2;
import blob.observable.ObservableList;
import blob.connection2.ConnectionBase;
import blob.connection2.Discovery;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.throttle.SocketFactory;
import blob.showfile.ByteStream;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.press.PressTimer;
import blob.transport.Listener;
import blob.transport.Router;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class Ew3Discovery implements Discovery, Listener, TimeoutListener {

	private final Router socket;
	private final UdpTransport multicast = new UdpTransport(8133, 8133);
	private final PeriodicTask pollTimer = new PressTimer(1000);
	private final ObservableList<DeviceInfo> devices = new DeviceList(this);

	public Ew3Discovery() {
		socket = new Router(SocketFactory.createUdpSocketWithPort(53212, 53212));
		multicast.setListener(this);
		pollTimer.listener = this;
	}

	@Override public final int getKind() { return 3; }
	@Override public final String getName() { return "EW 300-500 G4/G3, EM2000-2050"; }
	@Override public final List<KeyValue> getModels() {
		return Arrays.asList(new KeyValue[] { new KeyValue("EW 300-500 G4/G3", "se_ew3"), new KeyValue("EM2000-2050", "se_em2k") });
	}
	@Override public final ObservableList<DeviceInfo> getDevices() { return devices; }

	@Override public final void setInterface(NetInterface nic) { multicast.setNetworkInterface(nic.nic); }
	@Override public final boolean isActive() { return true; }

	@Override
	public final void startSearch() throws TransportException {
		synchronized (devices) {
			// Locks on the list, as connectFromList and onReceive do, so that clearing does not
			// interleave with scans or additions.
			devices.clear();
		}
		try {
			multicast.connect(InetAddress.getByName("224.0.0.251"));
		} catch (UnknownHostException e) {
			throw new TransportException(e);
		}
		multicast.startTransport();
		pollTimer.start();
	}

	@Override
	public final void stopSearch() {
		pollTimer.cancel();
		multicast.stop();
		synchronized(devices) {
			devices.clear();
		}
	}

	@Override
	public final ConnectionBase createConnection(RfDevice transport) {
		Ew3Connection connection = new Ew3Connection(transport, this, socket);
		connection.start();
		return connection;
	}

	@Override
	public final void timeout() {
		// The 33 written bytes, plus 999 skipped bytes, plus three trailing bytes fill the
		// 1035-byte size exactly.
		ByteBuffer2 out = new ByteStream(1035);
		out.writeBytes(new byte[] { 0x12, 7, 6, 0x20, 0, 0, 0x19, 0,
				'[', 's', 'e', 'r', 'v', 'i', 'c', 'e', 'c', 'o', 'm', 'm', 'a', 'n', 'd', ']',
				'd', 'e', 'v', 'i', 'n', 'f', 'o', 0xD, 0xA});
		out.skipWrite(999);
		out.writeByte((byte) 1);
		out.writeByte((byte) 1);
		out.writeByte((byte) 1);
		multicast.write(out.getData());
	}

	@Override
	public final void onReceive(byte[] data, int len, InetAddress sender, int senderPort) {
		// Only datagrams of 51 to 85 bytes are parsed; anything else is ignored.
		if (len < 51 || len > 85) return;
		ByteBuffer2 in = new ByteStream(data);
		in.skipRead(4);
		String[] tokens = in.readStringAfterZeros(150, StandardCharsets.US_ASCII).split(" ");
		DeviceInfo info = new DeviceInfo();
		info.address = new AddressInfo(sender);
		String devId = null, modelId = null, idx = "";
		// Tokens are key=value pairs; keys match regardless of case, unknown keys and tokens
		// without '=' are skipped, and a later duplicate overwrites an earlier one.
		for (String s: tokens) {
			String[] parts = s.split("=", 2);
			if (parts.length == 2) {
				String key = parts[0], value = parts[1];
				if (key.equalsIgnoreCase("model")) {
					modelId = value;
				} else if (key.equalsIgnoreCase("ID")) {
					devId = value;
				} else if (key.equalsIgnoreCase("IDX")) {
					idx = value;
				}
			}
		}
		// Replies that lack an ID or a model are dropped; IDX is optional and defaults to empty.
		if ((devId == null) || (modelId == null)) return;
		// For example, ID=ABC and IDX=2 give the deviceId "ABC2".
		info.deviceId = devId + idx;
		info.modelName = modelId;

		synchronized (devices) {
			for (DeviceInfo other: devices) {
				// One entry per sender address: the first reply is kept, and later ones are
				// ignored even if their ID differs.
				if (other.address.address.equals(info.address.address)) return;
			}
			devices.add(info);
		}
	}

	@Override public final void onClosed() {}

}
