package blob.devices;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The wireless receiver's text link: commands are framed out of the byte stream, an oversized one is dropped, and each is parsed back. */
class CommandTest {

	@Test
	void commandsAreFramedAndParsedBack() {
		Command sent = new Command();
		sent.method = "SET";
		sent.index = 2;
		sent.channel = "CHAN_NAME";
		sent.value = "Lead Vox";
		sent.quoted = true;
		String stream = "junk< " + "X".repeat(300) + " >" + new String(sent.toBytes(), US_ASCII)
				+ "< REP DEVICE_ID {ULXD4} >* REP 1 BATT_BARS 004 *";
		byte[] wire = stream.getBytes(US_ASCII);
		List<String> frames = new ArrayList<>();
		PacketFramer framer = new PacketFramer(frames::add);
		for (int i = 0; i < wire.length; i += 7) {
			byte[] piece = Arrays.copyOfRange(wire, i, Math.min(wire.length, i + 7));
			framer.feed(piece, piece.length);
		}

		assertEquals(List.of("SET 2 CHAN_NAME {Lead Vox}", "REP DEVICE_ID {ULXD4}", "REP 1 BATT_BARS 004"), frames);
		StringBuilder parsed = new StringBuilder();
		for (String frame : frames) {
			Command got = new Command();
			got.parse(frame);
			parsed.append(got.method).append('|').append(got.index).append('|').append(got.channel)
					.append('|').append(got.value).append('|').append(got.quoted).append(' ');
		}
		assertEquals("SET|2|CHAN_NAME|Lead Vox|true REP|-1|DEVICE_ID|ULXD4|true REP|1|BATT_BARS|004|false ", parsed.toString());
	}
}
