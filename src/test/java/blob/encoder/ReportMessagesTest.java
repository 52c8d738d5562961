package blob.encoder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The console's reports as protocol4.PacketRegistry registers them, each read from its body (the 3 header bytes already taken): a preset slot, a recorder track and mode, a file list; and the preset recall that presets2.PresetChannel sends. */
class ReportMessagesTest {

	@Test
	void presetSlotReportReadsIndexNameStatusAndScene() {
		byte[] body = new byte[46];
		Arrays.fill(body, (byte) 0x55);
		body[1] = 1;
		body[2] = 0x2C; // index 300
		body[3] = 0x01;
		put(body, 24, "Verse 2", 16);
		body[41] = 3;
		body[45] = 9;
		ConnectionInfo slot = new ConnectionInfo();
		slot.readFrom(header(body), new PacketBuffer(body));
		// as mixer21.EventRouter.addOrUpdateNote builds its PresetSlot
		assertEquals("true 300 Verse 2 3 9", slot.success + " " + slot.serverTime + " " + slot.playerName + " " + slot.status + " " + slot.sceneId);
	}

	@Test
	void recorderTrackInfoReadsModePositionOffsetAndName() {
		byte[] body = new byte[40];
		Arrays.fill(body, (byte) 0x55);
		body[0] = 2;
		body[1] = 0;
		Arrays.fill(body, 12, 20, (byte) 0);
		body[15] = (byte) 0x90; // position 0x90000000, past the int range
		body[16] = 0x10; // start offset 10000
		body[17] = 0x27;
		put(body, 24, "Take 3", 16);
		EntityInfo track = new MobEntityInfo();
		track.readFrom(header(body), new PacketBuffer(body));
		// as recorder2.MultitrackRecorder.onTrackInfo reads it
		assertEquals("2 2415919104 10000 Take 3", track.entityType + " " + track.uuidHigh + " " + track.uuidLow + " " + track.name);
	}

	@Test
	void recorderModeReportReadsModeAndSourceAfterItsHeader() {
		byte[] body = {9, 9, 9, 9, 9, 2, (byte) 200};
		Orientation report = new HeadOrientation();
		report.readFrom(header(body), new PacketBuffer(body));
		// as recorder2.MultitrackRecorder.createConnection reads it
		assertEquals("2 200", (report.pitch & 0xff) + " " + (report.roll & 0xff));
	}

	@Test
	void fileListReadsNamesInOrderAndWritesOneSlotEach() {
		byte[] body = "\2\0Song 1.wav\0\0\0Take 2.wav\0".getBytes(StandardCharsets.US_ASCII);
		EntryList list = EntryListFull.createFull();
		PacketBuffer in = new PacketBuffer(body);
		list.readFrom(header(body), in);
		assertEquals("Song 1.wav, Take 2.wav, update: true", list.toString());
		assertEquals(1, list.entries.get(1).index);
		assertEquals(body.length, in.getReadPos());

		PacketBuffer out = new PacketBuffer(list.size());
		list.write(out);
		byte[] wire = out.getData();
		assertEquals(4 + 2 * 256, wire.length);
		assertEquals("2 S T", wire[0] + " " + (char) wire[4] + " " + (char) wire[4 + 256]);
	}

	@Test
	void presetRecallCarriesTheSlot() {
		ToggleModePacket recall = new ToggleModePacket();
		recall.mode = 5;
		PacketBuffer out = new PacketBuffer(recall.size());
		recall.write(out);
		assertArrayEquals(new byte[] {5, 91, 2, 0}, out.toByteArray());
	}

	private static RequestMessage header(byte[] body) {
		RequestMessage header = new RequestMessage();
		header.length = body.length + 3;
		return header;
	}

	private static void put(byte[] wire, int at, String text, int width) {
		Arrays.fill(wire, at, at + width, (byte) 0);
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(b, 0, wire, at, b.length);
	}
}
