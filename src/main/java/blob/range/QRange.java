/*
 * A Q scale driven by a table. Each fraction step is one table entry, the stored value is the
 * 1-based entry number, and position and display read the entry values themselves. With the
 * default 25-entry table, the step is 1/24.
 */
package blob.range;

import blob.format.Formats;
import blob.rhythm.MathUtil;
import blob.rhythm.Search;
import blob.scale.BaseScale;

public class QRange extends BaseScale {

	/**
	 * 25 entries from pressureDecayRatio with a fixed first argument of 12.5, taking second
	 * arguments from 1.5 down to about 0.111.
	 */
	public static final float[] qValues = {
			(float) MathUtil.pressureDecayRatio(12.5, 1.5), (float) MathUtil.pressureDecayRatio(12.5, 1.399999976158142),
			(float) MathUtil.pressureDecayRatio(12.5, 1.2999999523162842), (float) MathUtil.pressureDecayRatio(12.5, 1.2000000476837158),
			(float) MathUtil.pressureDecayRatio(12.5, 1.100000023841858), (float) MathUtil.pressureDecayRatio(12.5, 1.0),
			(float) MathUtil.pressureDecayRatio(12.5, 0.949999988079071), (float) MathUtil.pressureDecayRatio(12.5, 0.8999999761581421),
			(float) MathUtil.pressureDecayRatio(12.5, 0.8500000238418579), (float) MathUtil.pressureDecayRatio(12.5, 0.800000011920929),
			(float) MathUtil.pressureDecayRatio(12.5, 0.75), (float) MathUtil.pressureDecayRatio(12.5, 0.699999988079071),
			(float) MathUtil.pressureDecayRatio(12.5, 0.6666666865348816), (float) MathUtil.pressureDecayRatio(12.5, 0.6000000238418579),
			(float) MathUtil.pressureDecayRatio(12.5, 0.550000011920929), (float) MathUtil.pressureDecayRatio(12.5, 0.5),
			(float) MathUtil.pressureDecayRatio(12.5, 0.44999998807907104), (float) MathUtil.pressureDecayRatio(12.5, 0.4000000059604645),
			(float) MathUtil.pressureDecayRatio(12.5, 0.3333333432674408), (float) MathUtil.pressureDecayRatio(12.5, 0.30000001192092896),
			(float) MathUtil.pressureDecayRatio(12.5, 0.25), (float) MathUtil.pressureDecayRatio(12.5, 0.20000000298023224),
			(float) MathUtil.pressureDecayRatio(12.5, 0.1666666716337204), (float) MathUtil.pressureDecayRatio(12.5, 0.12999999523162842),
			(float) MathUtil.pressureDecayRatio(12.5, 0.1111111119389534) };
	private final float[] table;

	/**
	 * Step is one table entry per fraction; the table needs two entries or more.
	 */
	public QRange(final float[] table) {
		super(1f / (float) (table.length - 1));
		// The array is kept by reference, so later changes to it show through.
		this.table = table;
	}

	public QRange() {
		this(qValues);
	}

	@Override
	public float fractionToValue(final float fraction) {
		// Rounds to the nearest entry and adds 1; for example, fraction 0.5 gives entry 12 and
		// value 13.
		return indexOf(fraction) + 1;
	}

	@Override
	public float valueToFraction(final float value) {
		float tmp = value - 1;
		// Values below 1 clamp to fraction 0, while values past the table end give fractions above
		// 1; for example, 13 gives 12/24 = 0.5.
		if (tmp < 0) {
			tmp = 0;
		}
		return tmp / (float) (table.length - 1);
	}

	@Override
	public final float valueToPosition(final float value) {
		// Takes a Q value, not an entry number, and positions it at its nearest table entry.
		return (float) Search.nearestIndex(table, value) / (table.length - 1);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return table[indexOf(fraction)];
	}

	@Override
	public final String formatValue(final float fraction) {
		return formatNumber(fraction);
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 1, false);
	}

	@Override
	public final String getUnit() {
		return "Q";
	}

	private int indexOf(final float fraction) {
		// Clamps to the table bounds, so fractions outside 0 to 1 read the first or last entry.
		return Math.max(0, Math.min(table.length - 1, Math.round(fraction * (table.length - 1))));
	}
}
