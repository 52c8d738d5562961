package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.gain2.FreqParam;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Labels that show a console value as text: the name of a choice, the entry of a list of names, the value in its scale's format. */
class TextViewsTest {

	@Test
	void aChoiceIsShownByTheLabelOfItsValue() {
		ChoiceScale rates = new ChoiceScale("Rate", new TextChoice("44.1k", 0, 44), new TextChoice("48k", 1, 48));
		Model<Integer> sampleRate = ModelCells.cell(48, (method, args) -> method.equals("getInfo") ? rates : null);
		ItemLabelBinding label = new ItemLabelBinding(sampleRate); // as the card recorder screen shows the sample rate
		assertEquals("48k", label.getValue());
		sampleRate.setValue(96, "desk");
		assertEquals("", label.getValue());
	}

	@Test
	void aStatusIsShownByItsNameAndAnUnknownOneByNothing() {
		Model<Integer> status = ModelCells.cell(2);
		LabelBinding label = new LabelBinding(status, new String[] {"No device", "Bad device", "Ok", "In use"}); // as the USB drive page's utility panel
		assertEquals("Ok", label.getValue());
		status.setValue(4, "desk");
		assertEquals("", label.getValue());
	}

	@Test
	void aFrequencyLabelFollowsItsValue() {
		FreqParam scale = new FreqParam();
		Model<Float> frequency = ModelCells.cell(2000f, (method, args) -> method.equals("getInfo") ? scale : null);
		FloatTextBinding text = new FloatTextBinding(frequency); // as indicator.RfScreen shows a frequency
		List<Object> seen = new ArrayList<>();
		text.addListener((value, payload) -> seen.add(text.getValue()));
		assertEquals("1.00 kHz", text.getValue()); // the value counts half-hertz
		frequency.setValue(20000f, "desk");
		assertEquals(List.of("10.00 kHz"), seen);
	}

	@Test
	void aPortShowsTheKeyOfTheChoiceWithItsNumber() {
		@SuppressWarnings("unchecked")
		Holder<String>[] ports = new Holder[] {Holder.of("In 1", 4), Holder.of("In 2", 7)};
		Model<Integer> source = ModelCells.cell(7);
		ChoiceProperty port = new ChoiceProperty(source, ports); // as popups.SourcePage names a strip's source
		port.addListener((value, payload) -> { });
		assertEquals("In 2", port.getValue());
		source.setValue(4, "desk");
		assertEquals("In 1", port.getValue());
		source.setValue(5, "desk");
		assertEquals("In 1", port.getValue());
	}
}
