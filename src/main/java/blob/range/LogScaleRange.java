/*
 * A log scale with a caller-given label, whose stored index bounds come from logIndex and are
 * narrowed by one at each end.
 */
package blob.range;

import blob.format.Formats;

public final class LogScaleRange extends LogRange {

	private final String label;


	public LogScaleRange(final float min, final float max, final String label) {
		super(min, max, logIndex(min) + 1, logIndex(max) - 1, 0.01f);
		this.label = label;
	}

	@Override
	public final String getUnit() {
		return label;
	}

	@Override
	public final String formatValue(final float fraction) {
		return Formats.formatElapsed(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}

	/**
	 * For example, value 1 gives log10(1000) × 5957.93 ≈ 17873.8, which rounds to 17874.
	 */
	public static int logIndex(final double value) {
		return (int) Math.round(Math.log10(value * 1000) * 5957.92862253459);
	}
}
