/*
 * Configures a needle meter whose curve maps seven contiguous input ranges, covering -20 to 9,
 * onto seven angle ranges covering 227 to 313. Each range ends where the next begins, and ranges
 * pair by position, so an input between -5 and -3 falls in the 257 to 266 angle range.
 */
package blob.wing;

import blob.meter5.NeedleMeter;
import blob.ek.BucketedScale.Bucket;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class MeterGauge extends NeedleMeter {

	public MeterGauge(ScreenManager sb) {
		super(sb);

		new AssetRefs(sb);

		setColor("0,0,0");
		setPivotY(1f);
		needleFactor = -0.290f;
		scale = 1.60f;

		// Maps input value ranges onto needle angle ranges
		ScaleCurve dot2Curve = curve = new ScaleCurve(
				new Bucket[] {
						new Bucket(-20f, -10f, 1f),
						new Bucket(-10f, -7f, 1f),
						new Bucket(-7f, -5f, 1f),
						new Bucket(-5f, -3f, 1f),
						new Bucket(-3f, -1f, 1f),
						new Bucket(-1f, 0f, 1f),
						new Bucket(0f, 9f, 1f),
				},
				new Bucket[] {
						new Bucket(227f, 237f, 1f),
						new Bucket(237f, 248f, 1f),
						new Bucket(248f, 257f, 1f),
						new Bucket(257f, 266f, 1f),
						new Bucket(266f, 281f, 1f),
						new Bucket(281f, 290f, 1f),
						new Bucket(290f, 313f, 1f),
				});

	}
}
