package blob.od;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** A channel's icon, as channel17.ChannelParams binds it: the console's icon number reads as its "wing_ch_" name and a picked name writes the number back. */
class ChannelNumberOptionTest {

	@Test
	void iconNumberAndNameSwapBothWays() {
		Model<Integer> param = ModelCells.cell(201);
		ChannelNumberOption option = new ChannelNumberOption(param);
		assertEquals("wing_ch_0201", option.getValue());
		option.setValue("wing_ch_0312", "ui");
		assertEquals(312, param.getValue());
		option.setValue("none", "ui");
		assertEquals(0, param.getValue());
		assertNull(option.getValue());
	}
}
