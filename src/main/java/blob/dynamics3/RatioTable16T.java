/*
 * Ratio axis over 41 ratios, with negative ones at the end. Its label array holds only nulls, so
 * formatValue builds the text. Stored values are divided by 10240 to give a fraction.
 */
package blob.dynamics3;

import blob.ek.RatioAxis;
import blob.format.Formats;

final class RatioTable16T extends RatioAxis {
	public static float ratioValues[] = {
		1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2f, 2.1f, 2.2f, 
		2.3f, 2.5f, 2.8f, 2.9f, 3f, 3.6f, 3.5f, 3.9f, 4f, 4.2f, 4.8f, 5f, 
		5.5f, 6f, 8f, 9f, 10f, 11f, 20f, 40f, 1000f, -8f, -5f, -3f, -2f, 
		-1.75f, -1.5f, -1.3f, -1f};
	
        private static final String ratioLabels[] = 
		new String[ratioValues.length];

	public RatioTable16T() {
		super(ratioLabels, ratioValues);
	}

	public final float valueToFraction(float value) {
		return value / 10240f;
	}

	public final float fractionToValue(float fraction) {
		return fraction * 10240f;
	}

	/**
	 * Ratios above 60, such as the 1000 entry, read Inf. All others, negatives included, get two
	 * decimals and :1.
	 */
	public final String formatValue(float value) {
                float ratio;
                if ((ratio = fractionToRaw(value)) > 60f)
                        return "Inf.";
                else
                        return Formats.formatDecimal(ratio, 2, false) + ":1";
	}
}
