package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** A console value shown in another type: read through the converter, and written back to the source in the source's own type. */
class ConvertedValuesTest {

	@Test
	void aSwitchReadsAsOneOrZero() {
		Model<Boolean> mixMode = ModelCells.cell(true);
		BoolIntConverter mode = new BoolIntConverter(mixMode); // as mixbus.BusMixer shows its group mode
		assertEquals(1, mode.getValue());
		mode.setValue(0, "ui");
		assertEquals(false, mixMode.getValue());
		assertEquals(0, mode.getValue());
		mode.setValue(1, "ui");
		assertEquals(true, mixMode.getValue());
	}

	@Test
	void buttonsOverOneLevelLightWhenItHoldsTheirValue() {
		Model<Float> release = ModelCells.cell(1f);
		FloatBoolConverter fast = new FloatBoolConverter(release, 0f); // as fxview.PhaserPanel's speed buttons
		FloatBoolConverter medium = new FloatBoolConverter(release, 1f);
		FloatBoolConverter slow = new FloatBoolConverter(release, 2f);
		assertEquals("false true false", fast.getValue() + " " + medium.getValue() + " " + slow.getValue());
		slow.setValue(true, "ui");
		assertEquals(2f, release.getValue());
		assertEquals("false false true", fast.getValue() + " " + medium.getValue() + " " + slow.getValue());
		slow.setValue(false, "ui");
		assertEquals(0f, release.getValue());
	}

	@Test
	void aSwitchShowsItsOnOrOffText() {
		Model<Boolean> value = ModelCells.cell(true);
		StringBoolConverter label = new StringBoolConverter(value, "On", "Off"); // as settingviews.ToggleSetting labels its toggle
		assertEquals("On", label.getValue());
		value.setValue(false, "desk");
		assertEquals("Off", label.getValue());
	}

	@Test
	void aTextModeReadsAsItsNumberAndIsWrittenAsItsText() {
		Model<String> link = ModelCells.cell("StereoL");
		StringIntMapper mode = new StringIntMapper(link, new String[] {"Mono", "StereoL", "StereoR"}, new int[] {0, 128, 1}); // as stereolink.ChannelBuilder
		assertEquals(128, mode.getValue());
		mode.setValue(1, "ui");
		assertEquals("StereoR", link.getValue());
		link.setValue("Linked", "desk");
		assertEquals(0, mode.getValue());
	}

	@Test
	void twoBoundsShareOneValueAHalfEach() {
		Model<Integer> select = ModelCells.cell(0x0005_0003);
		BitFieldBinding start = new BitFieldBinding(select, 0, 16); // as show.ShowBuilder: the show's bound low, the cue bound high
		BitFieldBinding lower = new BitFieldBinding(select, 16, 16);
		assertEquals("3 5", start.getValue() + " " + lower.getValue());
		start.setValue(7, "ui");
		lower.setValue(9, "ui");
		assertEquals(0x0009_0007, select.getValue());
	}

	@Test
	void aPortIsEditedAsTextAndTextThatIsNoNumberIsIgnored() {
		Model<Integer> port = ModelCells.cell(8000);
		IntTextBinding text = new IntTextBinding(port); // as strippanel.SendPortSection edits its ports
		assertEquals("8000", text.getValue());
		text.setValue("9001", "ui");
		assertEquals(9001, port.getValue());
		text.setValue("90o1", "ui");
		assertEquals("9001", text.getValue());
	}
}
