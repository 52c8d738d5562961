package blob.mixer16;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.showfile.ByteStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Library preset blocks: the header gives the preset's name, type and subtype, and the stored payload is read back as the effect's count and values. */
class MixerMessageTest {

	private static byte[] block(String name, int type, byte[] payload) {
		ByteStream out = new ByteStream(24 + payload.length);
		out.writeBytes(Arrays.copyOf(name.getBytes(), 20));
		out.writeShort(type);
		out.writeShort(payload.length);
		out.writeBytes(payload);
		return out.toBytes();
	}

	@Test
	void presetBlocksAreReadAsTheEffectsTheyStore() {
		byte[] dlive = new byte[33]; // code 5, a skipped byte, 16-bit count, 23 header bytes, values
		dlive[0] = 5;
		dlive[3] = 7;
		dlive[27] = 1; dlive[28] = 2; dlive[29] = -1; dlive[30] = -1; dlive[31] = 1; dlive[32] = 44;
		MixerMessage message = new MixerMessage();
		message.parse(block("Hall Reverb", 0x0E07, dlive)); // as scenes.PresetManager's loader does
		assertEquals("Hall Reverb", message.name);
		assertEquals(0x0E07, message.type);
		assertEquals(7, message.subtype);
		MixerMessage.MessageData data = MixerMessage.parseMessage(message.data); // as its sendPreset does
		assertEquals(7, data.count);
		assertArrayEquals(new int[] {0x0102, 0xFFFF, 300}, data.values);

		byte[] custom = new byte[24]; // code 2, subtype byte, 8-bit count, 19 header bytes, values
		custom[0] = 2; custom[1] = 9; custom[2] = 4; custom[23] = 5;
		message.parse(block("Vocal Plate", 513, custom));
		assertEquals(9, message.subtype);
		data = MixerMessage.parseMessage(message.data);
		assertEquals(4, data.count);
		assertArrayEquals(new int[] {5}, data.values);
		assertNull(MixerMessage.parseMessage(new byte[] {9, 0, 0}));
	}
}
