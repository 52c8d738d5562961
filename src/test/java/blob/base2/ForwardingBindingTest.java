package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** The phone's "on" flag (phone.PhoneSettings): ForwardingBinding reads one radio button and passes each write, set or commit, on to the other as the same kind of write. */
class ForwardingBindingTest {

	@Test
	void aCommitReachesTheTargetAsACommit() {
		Model<Integer> secondary = ModelCells.cell(1);
		Model<Integer> primary = ModelCells.cell(5);
		ForwardingBinding<Boolean> on = new ForwardingBinding<>(new IntMatchBinding(secondary, 1, 0), new IntMatchBinding(primary, 1, 0));
		assertEquals(true, on.getValue());
		on.setValue(false, "ui");
		assertEquals(5, primary.getValue());
		on.commitValue(false, "ui");
		assertEquals(0, primary.getValue());
		on.setValue(true, "ui");
		assertEquals(1, primary.getValue());
		assertEquals(1, secondary.getValue());
	}
}
