/*
 * Applies the shared reverb layout with a decay span of 1 to 3 seconds under its own name.
 */
package blob.effect2;

public final class MediumRoomReverb extends ReverbBase {

	protected MediumRoomReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 1f, 3f }; }
	@Override public final String getModuleName() { return "Medium Room Reverb"; }

}
