/*
 * Sets up an ArcKnob whose start angle, stroke color and arc length come from the caller. The
 * anchor is centered, and size, label scale and side are fixed; MachEqPanel builds seven.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class EqBandKnob extends ArcKnob
{
	public EqBandKnob(ScreenManager screenManager,float startAngle,float strokeColor,float arcLengthDegs)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setAngleRange(startAngle,arcLengthDegs);
			this.strokeColor=strokeColor;
			this.setAnchor(0.5f,0.5f);
			this.sizeFactor=0.44f;
			this.setLabelScale(-13344406E31f);
			this.side=-1;
	}
}
