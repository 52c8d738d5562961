package blob.observable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The controls of an EQ as equalizer2.FourBandEq collects them for its band view: every one reads as a float, an on/off switch as 1 or 0, and a control the console lacks (null) is left out. */
class BindingListTest {

	@Test
	void eachControlReadsAsAFloatAndMissingOnesAreLeftOut() {
		Model<Float> freq = ModelCells.cell(1000f);
		Model<Boolean> shelf = ModelCells.cell(true);
		Model<Integer> type = ModelCells.cell(3);
		BindingList levels = new BindingList();
		levels.addFloat(freq);
		levels.addFloat(null);
		levels.addBoolean(shelf);
		levels.addBoolean(null);
		levels.addInteger(type);
		levels.addInteger(null);

		List<Float> got = new ArrayList<>();
		for (Model<Float> level : levels) {
			got.add(level.getValue());
		}
		assertEquals(List.of(1000f, 1f, 3f), got);
	}
}
