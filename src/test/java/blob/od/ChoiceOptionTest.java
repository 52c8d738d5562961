package blob.od;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** A rack's kind named by the console, as geq.EqModule picks its module: a known name is its index, an unknown one the default, and an index is written back as its name. */
class ChoiceOptionTest {

	@Test
	void aNameReadsAsItsIndexAndAnIndexIsWrittenAsItsName() {
		Model<String> rackType = ModelCells.cell("Flex15GEQ");
		ChoiceOption mode = new ChoiceOption(rackType, new String[] {"", "31BandGEQ", "Flex15GEQ", "8BandPEQ"}, (BaseScale) null);
		mode.defaultIndex = -1;
		assertEquals(2, mode.getValue());
		rackType.setValue("Other", null);
		assertEquals(-1, mode.getValue());

		mode.commitValue(3, "ui");
		assertEquals("8BandPEQ", rackType.getValue());
		mode.commitValue(4, "ui");
		assertEquals("8BandPEQ", rackType.getValue());
	}
}
