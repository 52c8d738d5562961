package blob.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A record layout as preset2.PresetWriter.writeTrackSlots reads a mono track's slot record: five shorts one after the other, a named short at 16, the record ending at 24; each layout starts at the reader's position. */
class FieldListTest {

	/** Two bytes, little-endian, as mixer21.RecordDecoder's intReader. */
	private static final FieldList.Accessor<PacketBuffer, Integer> SHORT = new FieldList.Accessor<>() {
		@Override
		public int size() {
			return 2;
		}

		@Override
		public Integer read(PacketBuffer buffer) {
			return buffer.readShort();
		}
	};

	/** Reads nothing: marks where the record ends, as RecordDecoder's nullReader. */
	private static final FieldList.Accessor<PacketBuffer, Integer> END = new FieldList.Accessor<>() {
		@Override
		public int size() {
			return 0;
		}

		@Override
		public Integer read(PacketBuffer buffer) {
			return null;
		}
	};

	@Test
	void consecutiveRecordsReadEachFieldAtItsOffset() {
		byte[] wire = new byte[48];
		for (int record = 0; record < 2; record++) {
			for (int i = 0; i < 5; i++) wire[record * 24 + i * 2] = (byte) (10 * record + i + 1);
			wire[record * 24 + 16] = (byte) (50 + record);
			wire[record * 24 + 17] = 1;
		}
		PacketBuffer reader = new PacketBuffer(wire);
		FieldList<PacketBuffer> fields = new FieldList<>();
		FieldList.Field<PacketBuffer, Integer> source = fields.add(SHORT);
		fields.add(SHORT);
		fields.add(SHORT).name = "isi";
		fields.add(SHORT);
		FieldList.Field<PacketBuffer, Integer> gateSource = fields.add(SHORT);
		fields.addField(16, SHORT).name = "cs";
		fields.addField(24, END);

		fields.layout(reader);
		assertEquals(List.of(1, 3, 5, 50 + 256), List.of(source.value, fields.findField("isi").getIntValue(), gateSource.value, fields.findField("cs").getIntValue()));
		fields.layout(reader);
		assertEquals(List.of(11, 13, 15, 51 + 256), List.of(source.value, fields.findField("isi").getIntValue(), gateSource.value, fields.findField("cs").getIntValue()));
		assertEquals(48, reader.getReadPos());
	}
}
