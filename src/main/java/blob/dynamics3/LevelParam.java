/*
 * Level scale from -250 to 0 whose position is 10^(value/30), with a floor that snaps small
 * positions to 0.
 */
package blob.dynamics3;

import blob.range.DbRange;

public final class LevelParam extends DbRange {

	public LevelParam() {
                super("Level", -250f, 0f, 1f, 1);
	}

	@Override
	public final float valueToPosition(float value) {
                // E.g. 0 gives 1, -30 gives 0.1, and -90 or lower gives 0.001 or less, so it
                // returns 0.
                return ((float) Math.pow(10.0, value / 30)) <= 0.001f ? 0f : (float) Math.pow(10.0, value / 30);

	}

	@Override
	public final float fractionToRaw(float fraction) {
		// Inverse of the mapping above. A position of 0 gives -90, the point where the floor
		// starts.
		return fraction == 0f ? -90f : (float) (Math.log10(fraction) * 30);
	}

        @Override
        public final String formatValue(float value) {
                return (value == 0f ? "-\u221e" : (formatNumber(value) + " dB"));
        }

        @Override
        public final String formatNumber(float value) {
                return blob.format.Formats.formatDecimal(fractionToRaw(value), 1, false);
        }
}
