package blob.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The two-cut filter's centre/width pair (widget4.GradientModule): the console's centre and width set the two levels, and moving a level writes centre and width back. */
class BalanceControllerTest {

	@Test
	void centreAndWidthFollowTheLevelsBothWays() {
		Model<Integer> centre = ModelCells.cell(0), width = ModelCells.cell(64);
		Model<Float> lo = ModelCells.cell(0f), hi = ModelCells.cell(0f);
		new BalanceController(centre, width, lo, hi);
		centre.setValue(128, null); // from the console
		assertEquals(0.3765f, lo.getValue(), 1e-4f);
		assertEquals(0.6275f, hi.getValue(), 1e-4f);
		width.setValue(128, null);
		assertEquals(0.2510f, lo.getValue(), 1e-4f);
		width.setValue(10, "ui"); // a change with a source recomputes nothing
		assertEquals(0.2510f, lo.getValue(), 1e-4f);

		Model<Integer> c2 = ModelCells.cell(0), w2 = ModelCells.cell(0);
		Model<Float> lo2 = ModelCells.cell(0.2f), hi2 = ModelCells.cell(0.6f);
		new BalanceController(c2, w2, lo2, hi2);
		hi2.setValue(0.8f, "ui");
		assertEquals(List.of(128, 153), List.of(c2.getValue(), w2.getValue()));
	}

	/** Cuts that have crossed (low above high) still write their midpoint as the centre. */
	@Test
	void crossedLevelsGiveTheirMidpoint() {
		Model<Integer> centre = ModelCells.cell(0), width = ModelCells.cell(0);
		Model<Float> lo = ModelCells.cell(0.2f), hi = ModelCells.cell(0.2f);
		new BalanceController(centre, width, lo, hi);
		lo.setValue(0.6f, "ui");
		assertEquals(List.of(102, 102), List.of(centre.getValue(), width.getValue()));
	}
}
