/*
 * Narrows the shared reverb layout to a short decay span of 0.1 to 1.3 seconds.
 */
package blob.effect2;

public final class AmbienceReverb extends ReverbBase {

	protected AmbienceReverb(RackEffect bank) { super(bank); }

	@Override protected final float[] decayRange() { return new float[] { 0.1f, 1.3f }; }
	@Override public final String getModuleName() { return "Ambience Reverb"; }

}
