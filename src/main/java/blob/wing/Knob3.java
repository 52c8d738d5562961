/*
 * Sets up an arc knob with a fixed angle range, a centred anchor, a stroke colour, and length and
 * size ratios for the amp view.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class Knob3 extends ArcKnob {

	public Knob3(ScreenManager sb) {
		super(sb);

		new AssetRefs(sb);

		setAngleRange(120f, 295f);

		strokeColor = -1.7014117E38f;

		setAnchor(0.5f, 0.5f);
		lengthRatio = 0.79f;
		sizeFactor = 0.69f;
		side = -1;
	}
}
