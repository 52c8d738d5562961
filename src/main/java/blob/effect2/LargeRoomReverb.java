/*
 * Applies the shared reverb layout with a 2 to 6 second decay span under its own name.
 */
package blob.effect2;

public final class LargeRoomReverb extends ReverbBase {

	protected LargeRoomReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 2f, 6f }; }
	@Override public final String getModuleName() { return "Large Room Reverb"; }

}
