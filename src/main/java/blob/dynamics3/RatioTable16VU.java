/*
 * Ratio axis over 41 ratios from 1 to 1000 with an all-null label array, so formatValue supplies
 * the text. Stored values are divided by 10240 to give a 0..1 fraction.
 */
package blob.dynamics3;

import blob.ek.RatioAxis;
import blob.format.Formats;

final class RatioTable16VU extends RatioAxis {
	public static float ratioValues[] = {
		1f, 1.23f, 1.4f, 1.5f, 1.75f, 1.9f, 2.0f, 2.2f, 2.4f, 2.5f, 2.7f, 
		2.8f, 2.9f, 3f, 3.1f, 3.2f, 3.5f, 3.6f, 3.8f, 3.9f, 4f, 4.2f, 4.4f, 
		4.5f, 5.2f, 5f, 5.6f, 5.8f, 6f, 6.5f, 6.8f, 7f, 8f, 8.5f, 9f, 10f, 
		15f, 20f, 30f, 60f, 1000f};
	
        private static final String ratioLabels[] = 
		new String[ratioValues.length];

	public RatioTable16VU() {
		super(ratioLabels, ratioValues);
	}

	public final float valueToFraction(float value) {
		return value / 10240f;
	}

	public final float fractionToValue(float fraction) {
		return fraction * 10240f;
	}

	/**
	 * Precision depends on size: 1.75 gets two decimals, while 2 up to 60 get one, since 60 is not
	 * above 60. The 1000 entry reads Inf.
	 */
	public final String formatValue(float value) {
                float ratio;
                if ((ratio = fractionToRaw(value)) > 60f)
                        return "Inf.";
                else if (ratio < 2f)
                        return Formats.formatDecimal(ratio, 2, false) + ":1";
                else
                        return Formats.formatDecimal(ratio, 1, false) + ":1";
	}
}
