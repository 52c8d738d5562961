/*
 * Identity scale: fraction and raw value are the same number, getUnit returns the label given,
 * formatValue prints the value with zero decimals and formatNumber is always empty.
 */
package blob.ek;

import blob.format.Formats;
import blob.scale.BaseScale;

public class LabelScale extends BaseScale {

	private final String label;

	public LabelScale(String unit) {
		super(1f);
		this.label = unit;
	}
	
	@Override
	public float valueToPosition(float value) {
		return value;
	}
	
	@Override
	public final String getUnit() {
		return label;
	}
	
	@Override
	public float fractionToRaw(float value) {
		return value;
	}

	@Override
	public final String formatValue(float value) {
		return Formats.formatDecimal(fractionToRaw(value), 0, false);
	}

	@Override
	public final String formatNumber(float value) {
		return "";
	}

}
