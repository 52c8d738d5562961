package blob.params7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A track's PAFL switch (processors2.DynamicsProcessor.createMaskFlag, picked by channels4.SelectionModel.setSelectedIndex): it shows and follows the chosen PAFL entry's flag. */
class SwitchSelectorTest {

	@Test
	void selectingAnEntryFollowsItsFlagOnly() {
		@SuppressWarnings("unchecked")
		Model<Boolean>[] pafls = new Model[] {ModelCells.cell(false), ModelCells.cell(true), ModelCells.cell(false)};
		SwitchSelector active = new SwitchSelector(pafls);
		List<Boolean> shown = new ArrayList<>();
		active.addListener((value, origin) -> shown.add(value));

		active.select(1);
		pafls[0].setValue(true, "console");
		pafls[1].setValue(false, "console");
		assertEquals(List.of(true, false), shown);

		active.select(3); // past the last entry: back to the first
		assertEquals(true, active.getValue());
		pafls[1].setValue(true, "console");
		assertEquals(List.of(true, false, true), shown);
	}
}
