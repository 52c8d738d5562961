package blob.derived;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The stereo delay's right time, as modules.StereoDelayModule builds it: it shows and sets the left time while the link is on, and tells its listeners when the link flips. */
class SwitchedValueTest {

	@Test
	void rightTimeFollowsTheLeftWhileLinked() {
		Model<Float> right = ModelCells.cell(20f), left = ModelCells.cell(80f);
		Model<Boolean> link = ModelCells.cell(false);
		SwitchedValue<Float> shown = new SwitchedValue<>(right).setSecondary(link, left);
		List<String> seen = new ArrayList<>();
		shown.addListener((value, origin) -> seen.add(value + " " + origin));
		assertEquals(20f, shown.getValue());
		right.setValue(30f, "desk");
		link.setValue(true, "desk");
		shown.setValue(90f, "ui");
		link.setValue(false, "desk");
		assertEquals(List.of(90f, 30f), List.of(left.getValue(), right.getValue()));
		assertEquals(List.of("30.0 desk", "80.0 desk", "90.0 ui", "30.0 desk"), seen);
	}
}
