/*
 * Applies the shared reverb layout with a 1 to 3 second decay span under its own name.
 */
package blob.effect2;

public final class PlateReverb extends ReverbBase {

	protected PlateReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 1f, 3f }; }
	@Override public final String getModuleName() { return "Plate Reverb"; }

}
