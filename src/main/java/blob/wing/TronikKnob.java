/*
 * A shadowed arc knob drawn from the ah_tronik_knob asset, with its angle range set to 225 to 275.
 */
package blob.wing;

import blob.aec.ShadowedArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class TronikKnob extends ShadowedArcKnob {

	public TronikKnob(ScreenManager sb) {
		super(sb, "ah_tronik_knob");

		new AssetRefs(sb);

		setAngleRange(225f, 275f);
	}
}
