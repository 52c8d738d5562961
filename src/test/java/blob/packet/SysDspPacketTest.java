package blob.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.message.DefaultPacketContext;
import blob.message.DspPacket;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** A DSP section sent inside a system packet (DefaultPacketContext type 30): its eight bytes go out without the DSP marker byte and read back into the same settings. */
class SysDspPacketTest {

	@Test
	void dspSettingsTravelInASystemPacket() {
		DefaultPacketContext context = new DefaultPacketContext();
		SysDspPacket sent = context.lookup(30);
		DspPacket dsp = sent.codec;
		dsp.inputSource = 2;
		dsp.outputTarget = 5;
		dsp.gainMode = 1;
		dsp.slope = 3;
		dsp.lowFreq = 200;
		dsp.highFreq = 40;
		dsp.level = 0x0102;

		sent.header = new SysHeader();
		byte[] wire = sent.write().getData();
		assertArrayEquals(new byte[] {2, 5, 1, 3, (byte) 200, 40, 2, 1}, Arrays.copyOfRange(wire, wire.length - 8, wire.length));

		DspPacket got = SysPackets.readBack(sent, context.<SysDspPacket>lookup(30), 3).codec;
		assertEquals(8, sent.header.length);
		assertEquals(2, got.inputSource);
		assertEquals(5, got.outputTarget);
		assertEquals(1, got.gainMode);
		assertEquals(3, got.slope);
		assertEquals(200, got.lowFreq);
		assertEquals(40, got.highFreq);
		assertEquals(0x0102, got.level);
	}
}
