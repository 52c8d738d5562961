/*
 * Applies the shared reverb layout with a decay span of 0.5 to 2 seconds under its own name.
 */
package blob.effect2;

public final class SmallRoomReverb extends ReverbBase {

	protected SmallRoomReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 0.5f, 2f }; }
	@Override public final String getModuleName() { return "Small Room Reverb"; }

}
