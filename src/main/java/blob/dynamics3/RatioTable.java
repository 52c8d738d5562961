/*
 * Ratio axis built from 41 ratios and 41 matching labels, paired by index. Stored values are
 * divided by 10368 to give a 0..1 fraction.
 */
package blob.dynamics3;

import blob.ek.RatioAxis;

public class RatioTable extends RatioAxis {
	/**
	 * Ascends from 1 to 1000, and the 1000 entry is labelled Inf. The label array must keep the
	 * same length and order as this one.
	 */
	public static float ratioValues[] = {
		1f, 1.03f, 1.05f, 1.07f, 1.1f, 1.15f, 1.2f, 1.25f, 1.3f, 1.35f, 1.4f, 
		1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2f, 2.3f, 2.5f, 2.7f, 3f, 3.3f, 3.5f, 
		3.7f,  4f, 4.3f, 4.5f, 4.7f, 5f, 5.3f, 5.5f, 5.7f, 6f, 7f, 8f, 10f, 
		12f, 16f, 20f, 40f, 1000f};

        private static final String ratioLabels[] = {
                "1:1", "1.03:1", "1.05:1", "1.07:1", "1.1:1", "1.15:1", "1.2:1", "1.25:1", "1.3:1", "1.35:1", "1.4:1",
                "1.5:1", "1.6:1", "1.7:1", "1.8:1", "1.9:1", "2:1", "2.3:1", "2.5:1", "2.7:1", "3:1", "3.3:1", "3.5:1",
                "3.7:1", "4:1", "4.3:1", "4.5:1", "4.7:1", "5:1", "5.3:1", "5.5:1", "5.7:1", "6:1", "7:1", "8:1",
                "10:1", "12:1", "16:1", "20:1", "40:1", "Inf."};

	public RatioTable() {
            super(ratioLabels, ratioValues);

	}

	public float valueToFraction(float value) {
		return value / 10368f;
	}

	public float fractionToValue(float fraction) {
		return fraction * 10368f;
	}
}
