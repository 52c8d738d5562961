package blob.kx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** A routing source picker: the source's sentinel value (the count sidechain3.SidechainPanelBuilder passes) reads as -1, and picking -1 writes the sentinel back. */
class SentinelCodecTest {

	@Test
	void noneSwapsWithTheSentinelBothWays() {
		Model<Integer> key = ModelCells.cell(48);
		SentinelCodec picker = new SentinelCodec(key, 48); // as sidechain3.SidechainPanelBuilder builds it
		assertEquals(-1, picker.getValue());
		picker.setValue(5, "ui");
		assertEquals(5, key.getValue());
		assertEquals(5, picker.getValue());
		picker.setValue(-1, "ui");
		assertEquals(48, key.getValue());
	}
}
