/*
 * A decibel ruler whose readings at or below -90 all drop to -120.
 */
package blob.param3;

import blob.ep.DecibelAxis;

public final class FloorParam extends DecibelAxis.DecibelRuler {

	public FloorParam() {
	}

	/**
	 * The byte value is ignored.
	 */
	public FloorParam(byte b) {
		super(0f);
	}

	@Override
	public final float fractionToRaw(float fraction) {
		final float db = super.fractionToRaw(fraction);
		return (db <= -90f) ? -120f : db;
	}
}
