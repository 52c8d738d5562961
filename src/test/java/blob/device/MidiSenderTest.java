package blob.device;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midifilter.DefaultMidiFilter;
import blob.netinfo.RateCounter;
import blob.payload.IntPayload;
import blob.payload.Payload;
import blob.payload.RawBytes;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/** MIDI channel messages a control sends out: status and data bytes per kind, 14-bit values split low then high, RPN writes as four CCs, as USB-style byte packets or packed ints. */
class MidiSenderTest {

	private static <T extends Payload> TypedDriver<T> driver(List<String> sent, Function<T, String> show) {
		return new TypedDriver<T>() {
			public void sendMessage(T message) { sent.add(show.apply(message)); }
			public void sendBytes(byte[] payload) { sent.add("raw " + payload.length); }
			public void open() { }
			public void closeEndpoint() { }
			public RateCounter getInfo() { return null; }
		};
	}

	private static String hex(RawBytes message) {
		StringBuilder b = new StringBuilder();
		for (byte x : message.bytes) b.append(String.format("%02X", x & 0xFF));
		return b.toString();
	}

	@Test
	void bytePacketsCarryTheKindNibbleStatusAndTwoDataBytes() {
		List<String> sent = new ArrayList<>();
		DefaultMidiFilter out = new DefaultMidiFilter(); // as midiprovider.MidiDeviceManager opens an output port
		out.noteOn(1, 1, 1); // dropped: no driver yet
		out.setDriver(driver(sent, MidiSenderTest::hex));
		out.noteOn(1, 60, 100);
		out.noteOff(2, 60, 0);
		out.controlChange(15, 7, 127);
		out.polyAftertouch(4, 61, 5);
		out.channelPressure(0x35); // as lcdpanel.Meter sends a meter level
		out.pitchBend(0, 8192 + 300); // 14 bits: low 7 first
		out.setRegisteredParameter(3, 300, 1000); // as control3.Control sends event type 8
		out.sendBytes(new byte[] {(byte) 0xF0, 0x7E, (byte) 0xF7});
		assertEquals(List.of("09913C64", "08823C00", "0BBF077F", "0AA43D05", "0DD03535", "0EE02C42",
				"0BB36302", "0BB3622C", "0BB30607", "0BB32668", "raw 3"), sent);
	}

	@Test
	void intPacketsPackStatusAndDataBelowTheChannelVoiceType() {
		List<String> sent = new ArrayList<>();
		IntPacketSender out = new IntPacketSender(); // as midi2.MidiManager opens a UMP port
		out.setDriver(driver(sent, (IntPayload m) -> Integer.toHexString(m.ints[0])));
		out.noteOn(1, 60, 100);
		out.controlChange(0, 0x62, 0x2C);
		out.pitchBend(9, 16383);
		assertEquals(List.of("20913c64", "20b0622c", "20e97f7f"), sent);
	}
}
