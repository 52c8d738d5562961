package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** A choice held by the console as a fraction: read as the index of the nearest choice, with the top index from the scale (read again each time from a provider) or given fixed, and written back as a fraction. */
class FloatRangeConverterTest {

	@Test
	void aFractionReadsAsAChoiceIndexOverTheScalesTopIndex() {
		Model<Float> soloStyle = ModelCells.cell(0.5f);
		FloatRangeConverter mode = new FloatRangeConverter(soloStyle, new ChoiceScale("Mode", new TextChoice[] {
				new TextChoice("Latch", 0, 0), new TextChoice("Radio", 1, 1), new TextChoice("CR", 2, 2)})); // as mixer28.SoloSectionBuilder
		assertEquals(1, mode.getValue());
		mode.setValue(2, "ui");
		assertEquals(1f, soloStyle.getValue());
		soloStyle.setValue(0.2f, "desk");
		assertEquals(0, mode.getValue());
	}

	@Test
	void aProvidedScaleIsReadAgainOnEachUseAndAFixedTopIndexStays() {
		BaseScale[] scale = {new ChoiceScale("Model", TextChoice.fromStrings(new String[] {"A", "B", "C"}))};
		Model<Float> compModel = ModelCells.cell(1f);
		FloatRangeConverter model = new FloatRangeConverter(compModel, () -> scale[0]); // as panels3.CompressorParamsBuilder
		assertEquals(2, model.getValue());
		scale[0] = new ChoiceScale("Model", TextChoice.fromStrings(new String[] {"A", "B", "C", "D", "E"}));
		assertEquals(4, model.getValue());
		model.setValue(1, "ui");
		assertEquals(0.25f, compModel.getValue());

		Model<Float> selection = ModelCells.cell(0.25f);
		FloatRangeConverter source = new FloatRangeConverter(selection, 16); // as panels3.SidechainFactory, over the input count
		assertEquals(4, source.getValue());
		source.setValue(12, "ui");
		assertEquals(0.75f, selection.getValue());
	}
}
