/*
 * Gain scale from -5 to 58 (span 63, step 1/63). getValue returns 5/63, the fraction whose raw
 * value is 63 * 5/63 - 5 = 0.
 */
package blob.gain2;

public final class FixedGainParam extends GainBase {
	public FixedGainParam() {
		super(1f / 63f);
	}

	@Override
	public final float valueToPosition(final float position) {
		return (position - -5) / 63f;
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return 63 * fraction + -5f;
	}

	@Override
	public final float getValue() {
		return 5f / 63f;
	}
}
