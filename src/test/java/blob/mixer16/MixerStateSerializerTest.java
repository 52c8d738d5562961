package blob.mixer16;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.avantis.AvantisBasicDevice;
import blob.fj.AvantisConfig;
import blob.message2.Message;
import blob.mixer18.ConsoleSettings;
import org.junit.jupiter.api.Test;

/** The box configuration of an Avantis link (fl.AvantisProvider's serializer): the console's 0x1002/0x1003 replies fill the settings as console3.InitSequence hands them over, and mixer18.ControlRouter's cfgBox/cfgSt requests are built back from settings. */
class MixerStateSerializerTest {

	private static Message reply(int type, byte... payload) {
		Message m = new Message();
		m.type = type;
		m.payload = payload;
		return m;
	}

	@Test
	void boxRepliesFillTheSettingsAndRequestsCarryThemBack() {
		MixerStateSerializer box = new MixerStateSerializer();
		assertTrue(box.matches(reply(0x1002, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8, (byte) 9, (byte) 0, (byte) 11)));
		ConsoleSettings s = box.settings;
		assertEquals(1, s.mixGain);
		assertEquals(8, s.sendMatrixAssign);
		assertEquals(9, s.mixCount);
		assertFalse(s.channelBypass);
		assertEquals(11, s.preFader);

		Message out = box.pageFor(s);
		assertEquals(4098, out.type);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11, 0}, out.payload);

		assertTrue(box.matches(reply(0x1002, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 2)));
		assertTrue(s.channelBypass, "any non-zero bypass byte");
		assertEquals(11, s.preFader, "a 10-byte reply leaves the pre-fader flag");
		assertTrue(box.matches(reply(0x1002, (byte) 5)));
		assertEquals(0, s.mixGain, "a short reply is taken but read nothing");

		byte[] sendMix = {1, 0, 1};
		assertTrue(box.matches(reply(0x1003, sendMix)));
		assertSame(sendMix, s.inputSendMix);
		Message cfg = box.applyPage(s, new AvantisConfig(new AvantisBasicDevice(null, 0)));
		assertEquals(4099, cfg.type);
		assertArrayEquals(new byte[] {1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, cfg.payload);

		assertFalse(box.matches(reply(0x1004, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 1)));
		assertEquals(0, s.mixGain);
	}
}
