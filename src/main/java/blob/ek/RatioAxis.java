/*
 * Discrete choice scale whose positions pick entries of the ratios array. valueToPosition finds
 * the nearest ratio's index and divides it by scaleFactor, and fractionToRaw maps back to an
 * index. When no labels are given, one label per ratio is built from the ratio itself.
 */
package blob.ek;

import blob.rhythm.Search;
import blob.format.Formats;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;

public class RatioAxis extends ChoiceScale {
	public float[] ratios;

	public RatioAxis(String[] labels, float[] ratios) {
		super("Ratio", TextChoice.fromStrings(labels));
		this.value = 0.5F;
		this.ratios = ratios;
	}

	public RatioAxis(TextChoice[] choices, float[] ratios) {
		super("Ratio", choices);
		this.value = 0.5F;
		this.ratios = ratios;
	}

	public RatioAxis(float[] ratios) {
		super("Ratio", null);
		this.ratios = ratios;
		this.value = 0.5F;

		TextChoice[] choices = new TextChoice[ratios.length];
		for (int index = 0; index < ratios.length; index++) {
			float ratio = ratios[index];
			int digits = 0;
			// Fewer decimals for larger ratios: 0.5 gets 2, 4 gets 1, 20 gets 0.
			if (ratio < 1) digits = 2;
			else if (ratio < 10) digits = 1;

			choices[index] = new TextChoice(Formats.formatDecimal(ratio, digits, false) + ":1", index, index);
		}

		setChoices(choices);
	}

	@Override
	public final boolean isDiscrete() {
		return true;
	}

	/* Converts value to position. */
	@Override
	public final float valueToPosition(float value) {
		return Search.nearestIndex(ratios, value) / this.scaleFactor;
	}

	/* Converts position to raw value. */
	@Override
	public final float fractionToRaw(float position) {
		// Clamps the scaled position to 0..scaleFactor, then rounds it to an index; with
		// scaleFactor 4, position 0.6 gives 2.4, so index 2.
		return ratios[Math.round(Math.min(this.scaleFactor, Math.max(0, position * this.scaleFactor)))];
	}

	@Override
	public final String getUnit() {
		return "Ratio";
	}

	@Override
	public String formatValue(float value) {
		float ratio = this.fractionToRaw(value);
		// The value is treated as a position; ratios above 100 read "Inf.".
		if (ratio > 100) return "Inf.";

		return Formats.formatDecimal(ratio, 1, false) + ":1";
	}
}
