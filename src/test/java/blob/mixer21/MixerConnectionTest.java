package blob.mixer21;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection.Options;
import blob.devson.JsonObject;
import blob.finder.SqFinder;
import blob.mixservice.OfflineConsoles;
import blob.server.Server2;
import blob.show.PresetManager;
import blob.show.Slot;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

/**
 * An SQ-5 on the SQ's console link (MixerConnection.createDecoder), its session's socket on a
 * console stand-in on this machine: the user presets the console lists fill the channel preset
 * library, and the library's save, load, overwrite and delete go out as the console's messages.
 */
class MixerConnectionTest {

	private static byte[] hex(String bytes) {
		return HexFormat.of().withDelimiter(" ").parseHex(bytes);
	}

	@Test
	void presetLibraryFillsFromTheConsoleAndSendsItsMessages() throws Exception {
		InetAddress local = InetAddress.getLoopbackAddress();
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5");
				ServerSocket console = new ServerSocket(0, 1, local)) {
			Server2 session = new Server2(console.getLocalPort());
			session.socket.connect(local);
			Socket wire = console.accept();
			wire.setSoTimeout(5000);
			BaseSynthHost<?, ?> host = new MixerConnection(new JsonObject(), new SqFinder(), session).createDecoder();
			PresetManager presets = sq.onBus(() -> {
				sq.console.setConnection(host);
				host.onCodec(new Options(false, false));
				return sq.console.locator.get(PresetManager.class);
			});
			// The console's user list (sub-message 4/38): one visible Channel preset "Vox".
			byte[] list = new byte[13 + 35];
			System.arraycopy(hex("7f 08 2a 00 00 00 00 04 26 00 00 00 00 07 01 00 56 6f 78"), 0, list, 0, 19);
			wire.getOutputStream().write(list);
			for (int i = 0; i < 50 && presets.itemList().isEmpty(); i++) Thread.sleep(100);
			Slot vox = presets.itemList().get(0);
			assertEquals("Vox Channel 1", vox.label() + " " + vox.describe() + " " + presets.itemList().size());

			InputStream in = wire.getInputStream();
			presets.setName(0, 1, "Bass");
			assertArrayEquals(hex("7f 08 18 00 00 00 00 04 19 00 01 00 00 42 61 73 73 00 00 00 00 00 00 00 00 00 00 00 00 00"), in.readNBytes(30));
			presets.setRoute(vox, 0);
			assertArrayEquals(hex("f7 ff 04 0a 00 01 00 00"), in.readNBytes(8));
			presets.setSlot(vox, 0);
			assertArrayEquals(hex("f7 ff 06 05 00 01 00 00"), in.readNBytes(8));
			presets.clearSlot(vox);
			assertArrayEquals(hex("f7 ff 06 06 00 01 00 00"), in.readNBytes(8));
		}
	}
}
