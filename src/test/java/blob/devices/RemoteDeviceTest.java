package blob.devices;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.connection2.ConnectionState;
import blob.fixedport.FixedPortLock;
import blob.netinfo.AddressInfo;
import blob.platform.AppEnvironment;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.session5.SessionManager;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** A networked receiver's TCP link: it connects to the device's host, asks model and id, sets up the model's channels, then sets the meter rate and asks status per channel; replies land in the channel values; a link silent for four ticks times out. */
class RemoteDeviceTest {

	/** The receiver's side on this machine: records the commands it is sent. */
	static final class Receiver implements AutoCloseable {
		final FixedPortLock port = FixedPortLock.hold(2202); // the program's fixed port (RemoteDevice), taken first
		final ServerSocket server = new ServerSocket(2202, 1, InetAddress.getLoopbackAddress());
		final BlockingQueue<String> commands = new LinkedBlockingQueue<>();
		final BlockingQueue<Socket> accepted = new LinkedBlockingQueue<>();
		final Thread thread = new Thread(this::serve);

		Receiver() throws Exception {
			thread.start();
		}

		private void serve() {
			try (Socket socket = server.accept()) {
				accepted.add(socket);
				InputStream in = socket.getInputStream();
				StringBuilder command = new StringBuilder();
				for (int b; (b = in.read()) != -1; ) {
					if (b == '>') {
						commands.add(command.toString().replace("<", "").trim());
						command.setLength(0);
					} else {
						command.append((char) b);
					}
				}
			} catch (Exception ignored) {
			}
		}

		List<String> take(int n) throws InterruptedException {
			List<String> out = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				String command = commands.poll(5, TimeUnit.SECONDS);
				if (command == null) break;
				out.add(command);
			}
			return out;
		}

		void reply(String text) throws Exception {
			Socket socket = accepted.poll(5, TimeUnit.SECONDS);
			assertNotNull(socket);
			accepted.add(socket);
			OutputStream out = socket.getOutputStream();
			out.write(text.getBytes(US_ASCII));
			out.flush();
		}

		public void close() throws Exception {
			server.close();
			thread.join(5000);
			port.close();
		}
	}

	@Test
	void aFoundDeviceIsReachedAtItsHostNotAtItsSerial() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the connection timer's executor
		RfDevice device = new RfDevice();
		device.settings.address = "ULXD-0042"; // the id the device list is searched by (RfDevicesScreen.onSelected)
		device.settings.setAddress(new AddressInfo(InetAddress.getLoopbackAddress())); // the host found for it
		RemoteDevice link = new RemoteDevice(device, new DeviceDiscovery(), null); // as DeviceDiscovery.createConnection
		try (Receiver receiver = new Receiver()) {
			link.timeout(); // the tick after ConnectionBase.sendAddress
			assertEquals(List.of("GET MODEL", "GET DEVICE_ID"), receiver.take(2));
		} finally {
			link.disconnect();
		}
	}

	@Test
	void handshakeSetsUpTheChannelsRepliesReachTheirValuesAndSilenceTimesOut() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the connection timer's executor
		RfDevice device = new RfDevice();
		device.settings.deviceId = "127.0.0.1"; // added by hand: a host name only (RfDevicesScreen)
		RemoteDevice link = new RemoteDevice(device, new DeviceDiscovery(), null); // as DeviceDiscovery.createConnection
		try (Receiver receiver = new Receiver()) {
			link.timeout(); // the connection timer's first tick
			assertEquals(List.of("GET MODEL", "GET DEVICE_ID"), receiver.take(2));
			assertEquals(ConnectionState.CONNECTING, link.getState().getValue().state);

			receiver.reply("< REP MODEL {ULXD4D-G50} >< REP DEVICE_ID {Stage Rx} >");
			assertEquals(List.of("SET 1 METER_RATE 00250", "SET 2 METER_RATE 00250", "GET 1 ALL", "GET 2 ALL"), receiver.take(4));
			assertEquals(ConnectionState.CONNECTED, link.getState().getValue().state);
			assertEquals("ULXD4D", device.displayName.getValue());
			assertEquals("Stage Rx", device.name.getValue());
			assertEquals(2, device.channels.size());

			Channel first = device.channels.get(0);
			Channel second = device.channels.get(1);
			CountDownLatch named = new CountDownLatch(1);
			first.label.addListener((value, origin) -> named.countDown());
			receiver.reply("< REP 2 AUDIO_GAIN 030 >< REP 1 AUDIO_MUTE ON >< REP 9 AUDIO_GAIN 010 >< REP 1 CHAN_NAME {Lead Vox} >");
			assertTrue(named.await(5, TimeUnit.SECONDS));
			assertEquals(30f, second.volume.getValue());
			assertEquals(0f, first.volume.getValue());
			assertTrue(first.muted.getValue());
			assertEquals("Lead Vox", first.label.getValue());

			for (int tick = 0; tick < 4; tick++) link.timeout(); // replies came since the last check, then three quiet ticks
			assertEquals(ConnectionState.CONNECTED, link.getState().getValue().state);
			link.timeout(); // a fourth tick with nothing received
			assertEquals(ConnectionState.CONNECTING, link.getState().getValue().state);
			assertEquals("Timeout", link.getState().getValue().message);
		} finally {
			link.disconnect();
		}
	}
}
