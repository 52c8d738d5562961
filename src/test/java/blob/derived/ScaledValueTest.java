package blob.derived;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import blob.ek.LinearAxis;
import blob.ek.SourceItem;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.range.OffsetDbRange;
import blob.rhythm.NoteValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The stereo delay's time in BPM mode (dynamics.ui.StereoTapDelay): the tapped time is a quarter note, and the side shows the note length its rhythm choice names, changing when the choice does. */
class ScaledValueTest {

	@Test
	void tappedTimeShowsAsTheChosenNoteLength() {
		Model<Float> tapTime = ModelCells.cell(500f, (method, args) -> method.equals("getInfo") ? new LinearAxis(5f, 2700f, 1f, " ms", 0, "Time L", 0f) : null);
		TextChoice[] rhythms = {new SourceItem(NoteValue.R_1_8, 0), new SourceItem(NoteValue.R_1_4D, 1)}; // as modules5.DelayEffect's rhythm options
		OffsetDbRange rhythmScale = new OffsetDbRange("Rhythm L", rhythms, 0);
		Model<Integer> rhythm = ModelCells.cell((int) rhythmScale.fractionToValue(0f), (method, args) -> method.equals("getInfo") ? rhythmScale : null);
		ScaledValue shown = new ScaledValue(tapTime, rhythm);
		List<Float> seen = new ArrayList<>();
		shown.addListener((value, origin) -> seen.add(value));

		assertEquals(250f, shown.getValue(), 0.01f);
		rhythm.setValue((int) rhythmScale.fractionToValue(1f), "ui"); // the second choice, as its wire value
		assertEquals(750f, shown.getValue(), 0.01f);
		tapTime.setValue(400f, "ui");
		assertEquals(2, seen.size()); // once for the choice, once for the time
		assertEquals(750f, seen.get(0), 0.01f);
		assertEquals(600f, seen.get(1), 0.01f);
	}
}
