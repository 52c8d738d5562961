package blob.channeldata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.buffer.PacketBuffer;
import org.junit.jupiter.api.Test;

/** The mixer dump's channel section: 60 records of 8-byte bands (sends, master, inserts, a 16-byte gap, outputs), read in order. */
class ChannelBankTest {

	@Test
	void everyChannelReadsItsOwnBands() {
		PacketBuffer dump = new PacketBuffer(60 * 160);
		for (int ch = 0; ch < 60; ch++) {
			for (int band = 0; band < 18; band++) {
				if (band == 14) dump.writeZeros(16);
				dump.writeShort(ch * 100 + band);
				dump.writeShort(1000 + band);
				dump.writeByte((byte) (band == 12 ? 1 : 0));
				dump.writeByte((byte) (band == 17 ? 2 : 0));
				dump.writeZeros(2);
			}
		}
		ChannelBank bank = new ChannelBank(new PacketBuffer(dump.toByteArray()));

		ChannelState first = bank.getChannel(0);
		assertEquals(6f, first.bands[6].gain);
		assertEquals(1007f, first.master.pan);
		assertEquals(11f, first.sends[3].gain);
		assertEquals("true false", first.inserts[0].muted + " " + first.inserts[1].muted);
		ChannelState last = bank.getChannel(59);
		assertEquals(5914f, last.outputs[0].gain);
		assertEquals("5917 true", (int) last.outputs[3].gain + " " + last.outputs[3].soloed);
		assertNull(bank.getChannel(60));
	}
}
