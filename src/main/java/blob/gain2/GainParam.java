/*
 * Gain scale fixed at -12 to +12 with step 1/48 of the 24-unit span: fraction 0 is -12, 0.5 is 0
 * and 1 is +12.
 */
package blob.gain2;

import blob.scale.Tick;

public final class GainParam extends GainBase {

	public GainParam() {
		super(1f / 48f);
	}

	@Override
	public final Tick[] getTicks() {
		return Tick.createTicks(this);
	}

	@Override
	public final float valueToPosition(final float position) {
		return (position + 12f) / 24f;
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return 24 * fraction - 12f;

	}
}
