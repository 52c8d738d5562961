/*
 * Fixes an ArcKnob's angle range at (145, 250), its anchor at (0.5, 0.42) and its length, size and
 * side values; PulsarPanel builds eight of these.
 */
package blob.wing;

import blob.aec.ArcKnob;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class DriveKnob extends ArcKnob
{
	public DriveKnob(ScreenManager screenManager)
	{ super(screenManager);
		final AssetRefs assets=new AssetRefs(screenManager);
			this.setAngleRange(145f,250f);
			this.strokeColor=-1.7014117E38f;
			this.setAnchor(0.5f,0.42f);
			this.lengthRatio=0.8f;
			this.sizeFactor=0.68f;
			this.side=-1;
	}
}
