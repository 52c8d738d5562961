package blob.routing17;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.common.Pair;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A routing value that packs two channel numbers, kept in step with its two parts as localio.LocalXlrRouting and channel.RoutingChannel bind them. */
class ChannelBindingTest {

	/** LocalXlrRouting.CHANNEL_MAPPER: the first number in the low 16 bits, the second in the high. */
	private static final ChannelBinding.ChannelMapper HALVES = new ChannelBinding.ChannelMapper() {
		@Override
		public Pair<Integer, Integer> splitIndex(int packed) {
			return new Pair<>(packed & 0xFFFF, (packed >> 16) & 0xFFFF);
		}

		@Override
		public int combine(int first, int second) {
			return ((second & 0xFFFF) << 16) | (first & 0xFFFF);
		}
	};

	@Test
	void packedValueAndItsPartsFollowEachOther() {
		Model<Integer> packed = ModelCells.cell(0);
		Model<Integer> first = ModelCells.cell(0);
		Model<Integer> second = ModelCells.cell(0);
		new ChannelBinding(packed, first, second, HALVES);

		packed.setValue(0x00020005, "console");
		assertEquals(List.of(5, 2), List.of(first.getValue(), second.getValue()));

		second.setValue(7, "user");
		assertEquals(0x00070005, packed.getValue());

		second.setValue(9, null); // a change with no source is not written back
		assertEquals(0x00070005, packed.getValue());
	}
}
