/*
 * Gives the shared reverb layout a long decay span of 4 to 10 seconds for the Decay slider.
 */
package blob.effect2;

public final class CathedralReverb extends ReverbBase {

	protected CathedralReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 4f, 10f }; }
	@Override public final String getModuleName() { return "Cathedral Reverb"; }

}
