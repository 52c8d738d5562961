package blob.oscserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.osc.OscReader;
import blob.osc.OscWriter;
import blob.tree2.TaggedValue;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The OSC API (DesktopController registers an OscServer; ConnectionManager builds the console's tree with TrackBuilder and binds it): a client says hello on /hi/v or /hi/n, gets each change of the console under /con/v/ (values) or /con/n/ (positions 0..1), reads a path by sending it bare and writes it with an argument; a client that stops saying hello is dropped. */
class OscServerTest {

	private static final String MARKER = "ch.31.cfg.name";

	/** An OSC client on this machine. */
	private static final class Client implements AutoCloseable {
		private final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		private final int serverPort;
		private final String prefix;

		Client(int serverPort, String prefix) throws Exception {
			this.serverPort = serverPort;
			this.prefix = prefix;
			socket.setSoTimeout(5000);
		}

		void send(byte[] packet) throws Exception {
			socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), serverPort));
		}

		String receive() throws Exception {
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			socket.receive(packet);
			TaggedValue message = new TaggedValue();
			new OscReader().decode(packet.getData(), packet.getLength(), message);
			return message.name + " " + message.value;
		}

		/** What the server sent until it answers a read of the marker path (its answers come in order). */
		List<String> sentUntilMarker() throws Exception {
			send(OscWriter.encodeString(prefix + MARKER));
			List<String> got = new ArrayList<>();
			for (String message = receive(); !message.startsWith(prefix + MARKER + " "); message = receive()) {
				got.add(message);
			}
			return got;
		}

		@Override
		public void close() {
			socket.close();
		}
	}

	private static Model<?> model(RootNode root, String path) {
		return root.findChild(path).getDefaultBinding();
	}

	private static <T> void set(OfflineConsoles console, Model<T> model, T value) throws Exception {
		console.onBus(() -> {
			model.setValue(value, console);
			return null;
		});
	}

	@Test
	void clientsFollowReadAndWriteTheConsoleUnderTheirRoute() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32");
				Client values = new Client(port, "/con/v/");
				Client positions = new Client(port, "/con/n/")) {
			RootNode root = new RootNode(x32.service.bus);
			x32.onBus(() -> {
				new TrackBuilder(x32.console, x32.service.getConnection(), root).build();
				return null;
			});
			OscServer server = new OscServer(x32.service, port);
			server.prepare();
			try {
				server.bind(x32.console, root);
				Model<Boolean> on = (Model<Boolean>) model(root, "ch.1.mix.on");
				Model<Float> fader = (Model<Float>) model(root, "ch.0.mix.lvl");

				values.send(OscWriter.encodeString("/hi/v"));
				values.send(OscWriter.encodeString("/con/v/no.such.path"));
				values.send(OscWriter.encodeString("/con/v/ch.0.mix.on"));
				assertEquals("/con/v/ch.0.mix.on 1", values.receive());
				values.send(OscWriter.encodeString("/con/v/ch.0.mix.lvl"));
				assertEquals("/con/v/ch.0.mix.lvl -90.0", values.receive());
				positions.send(OscWriter.encodeString("/hi/n"));
				positions.send(OscWriter.encodeString("/con/n/ch.0.mix.lvl"));
				assertEquals("/con/n/ch.0.mix.lvl 0.0", positions.receive());
				x32.settle();

				set(x32, on, false);
				assertTrue(values.sentUntilMarker().contains("/con/v/ch.1.mix.on 0"));
				assertTrue(positions.sentUntilMarker().contains("/con/n/ch.1.mix.on 0"));

				values.send(OscWriter.encodeStringMessage("/con/v/ch.0.cfg.name", "Kick"));
				assertTrue(values.sentUntilMarker().contains("/con/v/ch.0.cfg.name Kick"));
				assertEquals("Kick", model(root, "ch.0.cfg.name").getValue());

				set(x32, fader, 0.5f);
				assertTrue(positions.sentUntilMarker().contains("/con/n/ch.0.mix.lvl 0.5"));
				positions.send(OscWriter.encodeFloat("/con/n/ch.0.mix.lvl", 0.3f));
				positions.sentUntilMarker();
				x32.settle();
				assertEquals(0.3f, fader.getValue(), 0.01f);

				values.sentUntilMarker();
				for (int i = 0; i < 6; i++) server.timeout();
				positions.send(OscWriter.encodeString("/hi/n"));
				positions.sentUntilMarker();
				set(x32, on, true);
				x32.settle();
				assertFalse(values.sentUntilMarker().contains("/con/v/ch.1.mix.on 1"));
				assertTrue(positions.sentUntilMarker().contains("/con/n/ch.1.mix.on 1"));
			} finally {
				server.cleanup();
			}
		}
	}
}
