/*
 * Simple compressor strip with a threshold axis from -40 to 20 dB, a stepped ratio and an
 * easy-mode switch, bound to raw slots 0, 1 and 2. The ratio scale snaps to a table and shows 999
 * as infinity. EasyCurve turns meter readings into dB through a four-segment scale.
 */
package blob.dynamics6;

import blob.rhythm.NearestIndex;
import blob.model3.Model;
import blob.scale.DbCurve;
import blob.ek.LinearAxis;
import blob.scale.SegmentedScale;
import blob.scale.SteppedScale;
import blob.format.Formats;
import blob.util.CollectionUtils;

import java.util.List;

public final class EasyComp extends SimpleStrip {
	public final Model<Boolean> easyMode;

	public EasyComp(DynamicsUnit unit) {
		super(unit);
		// Leaves the processor without a meter source.
		processor.source = null;
		setThreshold(unit.rawParams[0].floatBinding(
			new LinearAxis(-40, 20f, 0.5f, " dB", 1, "Thr", 1)));
		// Negative ratios sit after the positive ones, so their positions are the highest in the
		// table.
		float[] ratios =
			new float[]{1.1f, 1.2f, 1.5f, 2f, 3f, 4f, 5f, 7f, 10f, 50f, 999f,
				-5, -3, -2, -1};
		SteppedScale ratioScale = new SteppedScale(ratios, "", "Ratio") {
			@Override
			public final float valueToNormalized(float value) {
				// The position is the index of the nearest table entry divided by maxIndex, so
				// values between steps snap to a step.
				return NearestIndex.nearestIndex(values, value) / maxIndex;
			}

			@Override
			public final String formatValue(float ratio) {
				// The incoming value is a fraction and is converted to a raw ratio before the
				// comparison with 999.
				float ratio2 = fractionToRaw(ratio);
				// 999 обозначает бесконечное ratio
				if(ratio2 == 999f) return "\u221e";
				return Formats.formatDecimal(ratio2, 1, false);
			}
		};
		setRatio(unit.rawParams[1].floatBinding(ratioScale));
		easyMode = unit.rawParams[2].switchBinding(null, 0, 1);
		setParam("easy", easyMode);
	}

	@Override
	public final DbCurve createCurve() {
		return new EasyCurve();
	}

	public static final class EasyCurve extends SegmentedScale implements DbCurve {
		public EasyCurve() {
			super(new SegmentedScale.Segment[]{new SegmentedScale.Segment(-40, -20, 10),
				new SegmentedScale.Segment(-20, -10, 5),
				new SegmentedScale.Segment(-10, -6, 2), new SegmentedScale.Segment(-6, 0, 1)});
		}

		@Override
		public final float toDb(float r) {
			// Turns reading r into the fraction 1 - r*20/14 and reads that through the segments.
			// For example, r = 0.7 gives fraction 0 and r = 0 gives 1.
			return fractionToRaw(1 - r * -20f / -14f);
		}

		@Override
		public final String formatWithUnit(float g) {
			return null;
		}

		@Override
		public final String formatValue(float g) {
			return null;
		}
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return CollectionUtils.listOf(getThreshold(), getRatio());
	}
}
