/*
 * Uses the shared reverb layout with a 2 to 6 second decay and adds one more control on parameter
 * 13.
 */
package blob.effect2;

import blob.mixer13.ParamKeys;

public final class GatedReverb extends ReverbBase {

	protected GatedReverb(RackEffect bank) { super(bank); }

	@Override public final void reset() {
		super.reset();
		// The key comes from the dynamics release set, while the label reads LF damping over 50 to
		// 3000 ms.
		setParam(ParamKeys.DynamicsParams.release, bank.params[13].sliderBinding(
				"LF damping", 50, 3e3f, 5f, false, " ms", 0, 0
		));
	}

	@Override protected final float[] decayRange() { return new float[] { 2f, 6f }; }
	@Override public final String getModuleName() { return "Gated Reverb"; }

}
