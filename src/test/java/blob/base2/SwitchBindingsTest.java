package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import blob.observable.ObservableList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Bindings over a console value: radio buttons on a mode, a flag on one bit of a packed int, an inverted switch, and a delimited list mirrored into a list. */
class SwitchBindingsTest {

	@Test
	void switchesWriteTheirValueBackToTheSource() {
		Model<Integer> mode = ModelCells.cell(2);
		IntMatchBinding two = new IntMatchBinding(mode, 2);
		IntMatchBinding three = new IntMatchBinding(mode, 3, 0);
		List<Object> seen = new ArrayList<>();
		two.addListener((value, payload) -> seen.add(value));
		two.setValue(false, "ui");
		three.setValue(false, "ui");
		assertEquals(2, mode.getValue());
		three.setValue(true, "ui");
		three.setValue(false, "ui");
		assertEquals(0, mode.getValue());
		mode.setValue(2, "desk");
		three.commitValue(true, "ui");
		assertEquals(3, mode.getValue());
		three.commitValue(false, "ui");
		assertEquals(0, mode.getValue());
		assertEquals(List.of(false, false, true, false, false), seen);

		Model<Integer> flags = ModelCells.cell(0b0101);
		BitFlagBinding bit1 = new BitFlagBinding(flags, 0b0010);
		NotBinding notBit2 = new NotBinding(new BitFlagBinding(flags, 0b0100));
		bit1.setValue(true, "ui");
		assertEquals(false, notBit2.getValue());
		notBit2.setValue(true, "ui");
		assertEquals(0b0011, flags.getValue());
		assertEquals(true, notBit2.getValue()); // the cleared bit reads off
	}

	@Test
	void delimitedTextKeepsItsListInStep() {
		Model<String> playlist = ModelCells.cell("");
		ObservableList<String> entries = new ObservableList<>();
		new DelimitedListBinding<String>(playlist, entries, "\\^", new DelimitedListBinding.IdentityStringConverter()); // as players.MediaPlaylist binds it
		playlist.setValue("Intro^Verse^Outro", "desk");
		assertEquals(List.of("Intro", "Verse", "Outro"), entries);
		playlist.setValue("Intro^Bridge", "desk");
		assertEquals(List.of("Intro", "Bridge"), entries);
		playlist.setValue("", "desk");
		assertEquals(List.of(), entries);
	}
}
