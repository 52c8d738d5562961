package blob.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Linked scribble-strip names: a name typed on one strip reaches the next strips with its number counted on. */
class LinkedNamesTest {

	@Test
	void namesAreNumberedOnAlongTheLink() {
		Model<String> first = ModelCells.cell("Vox 1"), second = ModelCells.cell("Vox 2"), third = ModelCells.cell("Vox 3");
		new ValueChain.StringChain(first, List.of(second, third)).activate(false, false);

		second.setValue("Gtr 10", "ui");
		assertEquals("Gtr 9", first.getValue());
		assertEquals("Gtr 11", third.getValue());
	}

	@Test
	void aNameOfDigitsOnlyIsCountedOnWhole() {
		Model<String> first = ModelCells.cell("1"), second = ModelCells.cell("2");
		new ValueChain.StringChain(first, List.of(second)).activate(false, false);

		first.setValue("19", "ui");
		assertEquals("20", second.getValue());
	}
}
