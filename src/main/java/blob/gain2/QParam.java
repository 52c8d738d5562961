/*
 * Q scale that snaps to a table: a fraction selects index round(f * (n - 1)), the stored value is
 * the table entry times 100, and stored values map back to the index Search.nearestIndex finds.
 * The short table has 21 entries (0.3 to 6); the long one adds four more up to 8.7. Example on the
 * short table: fraction 0.5 gives index 10, Q 1.6, stored 160, shown as 1.6.
 */
package blob.gain2;

import blob.format.Formats;
import blob.rhythm.Search;
import blob.scale.BaseScale;

public final class QParam extends BaseScale {
	public static final float[] shortQValues = new float[] {
			.3f, .4f, .5f, .6f, .7f, .8f, .9f, 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f, 2.5f, 3f, 3.5f, 4f, 4.5f, 5f, 5.5f, 6f,
	};
	public static final float[] longQValues = new float[] {
			.3f, .4f, .5f, .6f, .7f, .8f, .9f, 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f, 2.5f, 3f, 3.5f, 4f, 4.5f, 5f, 5.5f, 6f, 6.3f,
			6.9f, 7.7f, 8.7f
	};
	private final float[] values;

	public QParam(final float[] values) {
		// Step is one table slot; a single-entry table makes it infinite.
		super(1f / (values.length - 1));
		this.values = values;
	}

	@Override
	public final String getUnit() {
		return "Q";
	}

	@Override
	public final float fractionToValue(final float f) {
		return fractionToRaw(f) * 100f;
	}

	@Override
	public final float valueToFraction(final float v) {
		return valueToPosition(v / 100f);
	}

	@Override
	public final float valueToPosition(final float position) {
		// Dividing by n - 1 makes the first entry fraction 0 and the last fraction 1.
		return Search.nearestIndex(values, position) / (float) (values.length - 1);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		final int index = toIndex(fraction);
		return values[index];
	}

	@Override
	public final String formatValue(final float f) {
		return formatNumber(f);
	}

	@Override
	public final String formatNumber(final float f) {
		final int index = toIndex(f);
		return Formats.formatDecimal(values[index], 1, false);
	}

	private int toIndex(final float f) {
		// Fractions must round into 0..n-1; anything outside that range indexes past the table and
		// throws.
		return Math.round(f * (values.length - 1));
	}
}
