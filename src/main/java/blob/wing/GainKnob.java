/*
 * Fixes an ArcKnob's angle range at (137, 265), its anchor at (0.5, 0.37) and its stroke, length,
 * size and label scale; unlike DriveKnob it leaves side unset.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class GainKnob extends ArcKnob
{
	public GainKnob(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setAngleRange(137f,265f);
			this.strokeColor=-1.7014117E38f;
			this.setAnchor(0.5f,0.37f);
			this.lengthRatio=0.7f;
			this.sizeFactor=0.65f;
			this.setLabelScale(-42535296E30f);
	}
}
