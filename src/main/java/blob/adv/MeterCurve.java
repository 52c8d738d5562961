/*
 * Turns a value into a snapped 0–1 level below yBase, scaled by the scale's step, which is at
 * least 0.025.
 */
package blob.adv;

import blob.rhythm.MathUtil;
import blob.scale.BaseScale;

public final class MeterCurve {

	public static float toLevel(float value, float yBase, BaseScale scale) {
		float stepSize = Math.max(scale.step, 0.025F);
		return MathUtil.clamp01(scale.snap(-value * stepSize + yBase));
	}
}
