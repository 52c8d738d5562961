package blob.binding6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.od.ChoiceOption;
import org.junit.jupiter.api.Test;

/** The gate's key source (trackpanels.GatePanel): one source number, kept as the key-source choice and the packed key channel. */
class MappedIntegerBindingTest {

	@Test
	void anInputOrMixIsWrittenAsChoiceAndPackedChannelAndReadBack() {
		Model<String> selection = ModelCells.cell("SELF PRE EQ");
		ChoiceOption choice = new ChoiceOption(selection, new String[] { "SELF PRE EQ", "SELF POST EQ", "OTHER POST EQ", "MIX OUT" }, (ConverterProvider) () -> null);
		Model<Integer> channel = ModelCells.cell(0);
		MappedIntegerBinding source = new MappedIntegerBinding(choice, channel, null);
		source.setValue(25, "ui");
		assertEquals("OTHER POST EQ", selection.getValue());
		assertEquals(63012869, channel.getValue());
		assertEquals(25, source.getValue());
		source.setValue(103, "ui");
		assertEquals("MIX OUT", selection.getValue());
		assertEquals(103, source.getValue());
		source.setValue(1, "ui");
		assertEquals(1, source.getValue());
	}
}
