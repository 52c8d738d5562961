package blob.section;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.data.ByteBuffer2.LittleEndian;
import blob.data.UIntBuffer;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.frame.PacketDecoder;
import blob.frame.PacketListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** The console link's sections: serialized, fed to the packet decoder (in parts when large) and read back whole; the morph bodies read as their readers lay them out. */
class CompressedSectionTest {

	private static List<Section> decode(byte[] wire, int piece) {
		List<Section> got = new ArrayList<>();
		PacketDecoder decoder = new PacketDecoder(new UIntBuffer(64));
		decoder.listener = new PacketListener() {
			@Override
			public void onFrameReady(Section section) {
				got.add(section);
			}

			@Override
			public void onFrameDone(Section section) {
			}
		};
		for (int offset = 0; offset < wire.length; offset += piece) {
			decoder.process(wire, offset, Math.min(wire.length, offset + piece));
		}
		return got;
	}

	@Test
	void largeCompressedSectionArrivesWholeFromItsParts() {
		byte[] data = new byte[20000];
		new Random(1).nextBytes(data);
		CompressedSection sent = new CompressedSection(new SectionHeader());
		sent.data = data;

		List<Section> got = decode(sent.serialize(), 1000);

		assertEquals(1, got.size());
		assertArrayEquals(data, ((CompressedSection) got.get(0)).data);
	}

	@Test
	void frameRecordKeepsItsSequenceAndText() {
		FrameRecordSection sent = new FrameRecordSection(new SectionHeader());
		sent.sequence = 5;
		sent.text = "Listpresets/proj";

		FrameRecordSection got = (FrameRecordSection) decode(sent.serialize(), 7).get(0);

		assertEquals(5, got.sequence);
		assertEquals("Listpresets/proj", got.text);
	}

	@Test
	void frameDataReplyKeepsItsKeyAndData() {
		byte[] data = new byte[300];
		new Random(5).nextBytes(data);
		FrameDataSection sent = new FrameDataSection(new SectionHeader());
		sent.blockCount = 3;
		sent.buffer = new UIntBuffer(data);

		FrameDataSection got = (FrameDataSection) decode(sent.serialize(), 7).get(0);

		assertEquals(3, got.blockCount);
		assertArrayEquals(data, got.buffer.getData());
	}

	@Test
	void largeFrameDataReplyArrivesWholeWithItsKey() {
		byte[] data = new byte[9000];
		new Random(6).nextBytes(data);
		FrameDataSection sent = new FrameDataSection(new SectionHeader());
		sent.blockCount = 4;
		sent.buffer = new UIntBuffer(data);

		List<Section> got = decode(sent.serialize(), 1000);

		assertEquals(1, got.size());
		assertEquals(4, ((FrameDataSection) got.get(0)).blockCount);
		assertArrayEquals(data, ((FrameDataSection) got.get(0)).buffer.getData());
		assertArrayEquals(data, sent.buffer.getData());
	}

	/** The fader weights ("fdrs") as MessageDispatcher reads them: the body is laid out as read() takes it (4-byte weight count; its writer's 2-byte count is a known open question), then the group entries. */
	@Test
	void faderWeightsAboveHalfStayPositiveAndEntriesFollow() {
		UIntBuffer body = new UIntBuffer(19);
		body.writeString("fdrs", US_ASCII);
		body.skipWrite(2);
		LittleEndian.writeInt32LE(body, 1);
		LittleEndian.writeInt16LE(body, Math.round(0.75f * 0xffff));
		body.writeByte((byte) 1);
		body.writeBytes(new byte[] {4, 1});
		LittleEndian.writeInt16LE(body, 0);
		LittleEndian.writeInt16LE(body, 1);
		ScaledMorphSection got = new ScaledMorphSection(new SectionHeader());
		got.read(new UIntBuffer(body.getData()));

		assertEquals(0.75f, got.weights[0], 1e-4f);
		ScaledMorphSection.MorphEntry entry = got.entries.get(0);
		assertEquals(List.of(4, 1, 0, 1), List.of(entry.group, entry.slot, entry.fromValue, entry.toValue));
	}

	/** The three updates routing11.ParameterBridge sends for a value, read back as routing11.MessageDispatcher reads them. */
	@Test
	void parameterUpdatesKeepTheirKeyAndValue() {
		FloatParamSection level = new FloatParamSection(new SectionHeader());
		level.key = "line/ch1/volume";
		level.value = 0.75f;
		StringPairSection name = new StringPairSection(new SectionHeader());
		name.key = "line/ch1/username";
		name.value = "Gr\u00fc\u00dfe";
		ParamSection colour = new ParamSection(new SectionHeader());
		colour.identifier = "line/ch1/color";
		colour.index = 0x7f3a10ff;

		FloatParamSection gotLevel = (FloatParamSection) decode(level.serialize(), 5).get(0);
		StringPairSection gotName = (StringPairSection) decode(name.serialize(), 5).get(0);
		ParamSection gotColour = (ParamSection) decode(colour.serialize(), 5).get(0);

		assertEquals(List.of("line/ch1/volume", 0.75f), List.of(gotLevel.key, gotLevel.value));
		assertEquals(List.of("line/ch1/username", "Gr\u00fc\u00dfe"), List.of(gotName.key, gotName.value));
		assertEquals(List.of("line/ch1/color", 0x7f3a10ff), List.of(gotColour.identifier, gotColour.index));
	}

	/** The subscribe request as routing11.ConsoleConnection builds it, parsed back as MessageDispatcher parses a JSON section. */
	@Test
	void jsonMessageReadsBackAsItsObject() throws Exception {
		TextSection subscribe = new TextSection(new SectionHeader());
		subscribe.readTextFrom(new JsonObject().putString("id", "Subscribe").putInt("clientEncoding", 0x5A42));

		TextSection got = (TextSection) decode(subscribe.serialize(), 7).get(0);
		JsonObject parsed = new JsonParser().parse(got.text);

		assertEquals("Subscribe", parsed.getString("id", ""));
		assertEquals(0x5A42, parsed.getInt("clientEncoding", 0));
	}

	/** The heartbeat port request of routing11.ConsoleConnection: tag, version and the port as two little-endian bytes. */
	@Test
	void portCommandGoesOutAsTwoLittleEndianBytes() {
		IntSection command = new IntSection(new SectionHeader());
		command.header.minor = 101;
		command.value = 50000;

		byte[] wire = command.serialize();

		assertArrayEquals(new byte[] {'U', 'C', 0, 1, 8, 0, 'U', 'M', 0, 0, 101, 0, (byte) 0x50, (byte) 0xC3}, wire);
	}

	@Test
	void lineListReadsBackLineByLine() {
		LinesSection sent = new LinesSection(new SectionHeader());
		sent.listName = "presets";
		sent.lines = new String[] {"Chor\u00e4le", "Band"};

		LinesSection got = (LinesSection) decode(sent.serialize(), 6).get(0);

		assertEquals("presets", got.listName);
		assertArrayEquals(new String[] {"Chor\u00e4le", "Band"}, got.lines);
	}

	/** The mute weights ("mt64") as MessageDispatcher reads them: one byte a weight, then the group entries. */
	@Test
	void muteWeightsAndEntriesReadAsLaidOut() {
		UIntBuffer body = new UIntBuffer(20);
		body.writeString("mt64", US_ASCII);
		body.skipWrite(2);
		LittleEndian.writeInt32LE(body, 3);
		body.writeBytes(new byte[] {0, 1, (byte) 255});
		body.writeByte((byte) 1);
		body.writeBytes(new byte[] {2, 0});
		LittleEndian.writeInt16LE(body, 0);
		LittleEndian.writeInt16LE(body, 3);
		RawMorphSection got = new RawMorphSection(new SectionHeader());
		got.read(new UIntBuffer(body.getData()));

		assertArrayEquals(new float[] {0f, 1f, 255f}, got.weights);
		ScaledMorphSection.MorphEntry entry = got.entries.get(0);
		assertEquals(List.of(2, 0, 0, 3), List.of(entry.group, entry.slot, entry.fromValue, entry.toValue));
	}

	/** A corrupt weight count is refused before the weights are allocated. */
	@Test
	void muteWeightCountBeyondTheSectionIsRefused() {
		UIntBuffer body = new UIntBuffer(11);
		body.writeString("mt64", US_ASCII);
		body.skipWrite(2);
		LittleEndian.writeInt32LE(body, Integer.MAX_VALUE);
		assertThrows(IndexOutOfBoundsException.class, () -> new RawMorphSection(new SectionHeader()).read(new UIntBuffer(body.getData())));
	}
}
