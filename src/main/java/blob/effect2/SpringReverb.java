/*
 * Applies the shared reverb layout with the widest decay span listed, 0.1 to 10 seconds.
 */
package blob.effect2;

public final class SpringReverb extends ReverbBase {

	protected SpringReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 0.1f, 10f }; }
	@Override public final String getModuleName() { return "Spring Reverb"; }

}
