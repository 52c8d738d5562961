/*
 * Logarithmic frequency scale: a fraction maps to 10^(fraction * logSpan + logMin), clamped to
 * min..max, and back through log10. Stored values are the raw frequency doubled, rounded and
 * snapped to a freqTable entry. Subclasses change only step, min and max.
 */
package blob.gain2;

import blob.format.Formats;
import blob.rhythm.Search;
import blob.scale.BaseScale;

public class FreqParam extends BaseScale {
	private final double logMin;
	private final double logMax;
	private final double logSpan;
	// Selectable frequencies in half-hertz units, descending
	private final int[] freqTable = {
			40000, 36000, 32000, 28000, 25000, 22400, 20000, 18000, 16000, 14200,
			12600, 11200, 10000, 9000, 8000, 7100, 6300, 5600, 5000, 4480,
			4000, 3600, 3200, 2800, 2500, 2240, 2000, 1800, 1600, 1420,
			1260, 1120, 1000, 900, 800, 710, 630, 560, 500, 448,
			400, 360, 320, 280, 250, 224, 200, 180, 160, 142,
			126, 112, 100, 90, 80, 71, 63, 56, 50, 44
	};

	public FreqParam() {
		// Default range is 22 to 20000 with step 1/61.
		this(1f / 61f, 22f, 20000f);
	}

	public FreqParam(final float step, final float min, final float max) {
		super(step);
		logMin = Math.log10(min);
		logMax = Math.log10(max);
		logSpan = logMax - logMin;
	}

	@Override
	public float valueToFraction(final float v) {
		// Halves and rounds before the log lookup, so stored 1000 becomes 500. Nothing is clamped
		// here: a position below min gives a negative fraction, and 0 gives negative infinity.
		return valueToPosition(Math.round(v / 2.0f));
	}

	@Override
	public float fractionToValue(final float f) {
		// Example on 22..20000: fraction 0.5 gives log 2.8217, raw about 663.3, doubled and
		// rounded to 1327, then replaced by the table entry Search.nearestIndex picks.
		final int index = Search.nearestIndex(freqTable, Math.round(fractionToRaw(f) * 2));
		return freqTable[index];
	}

	@Override
	public final float valueToPosition(final float position) {
		return (float) ((Math.log10(position) - logMin) / logSpan);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		final double value = fraction * logSpan + logMin;
		// Clamping the exponent keeps fractions outside 0..1 inside min..max.
		return (float) Math.pow(10, Math.max(logMin, Math.min(logMax, value)));
	}

	@Override
	public final String formatValue(final float f) {
		return Formats.formatFrequency(fractionToRaw(f));
	}

	@Override
	public final String formatNumber(final float f) {
		return Formats.formatDecimal(fractionToRaw(f), 0, false);
	}

	@Override
	public String getUnit() {
		return "Freq";
	}
}
