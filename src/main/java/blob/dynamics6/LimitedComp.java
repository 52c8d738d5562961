/*
 * Compressor-limiter strip that is also its own dB curve. Raw slots 0 to 6 hold threshold, ratio,
 * attack, release, limit threshold, limit release and an auto switch. The ratio is chosen from a
 * 17-value table. Every float control appears in the level list.
 */
package blob.dynamics6;

import blob.model3.Model;
import blob.scale.DbCurve;
import blob.ek.LinearAxis;
import blob.ek.LogScale;
import blob.ek.LabeledAxis;
import blob.util.CollectionUtils;

import java.util.List;

public final class LimitedComp extends SimpleStrip implements DbCurve {
	public final Model<Float> limitThrParam, limitRelParam;
	public final Model<Boolean> autoParam;

	LimitedComp(DynamicsUnit unit) {
		super(unit);
		processor.source = this::toDb;
		// This axis is given 0 first and -60 second.
		setThreshold(unit.rawParams[0].floatBinding(new LinearAxis(0, -60f, 0.5f, " dB", 1, "Thr", 1f)));
		// ratio
		float[] r =
			new float[]{1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2f, 2.5f, 3f, 3.5f, 4f,
			5f, 6f, 8f, 10f, 20f, 50f, 100f};
		// A float choice, so only the listed ratios can be stored.
		setRatio(unit.rawParams[1].createFloatChoice(r, "Ratio"));
		// attack range
		setAttack(unit.rawParams[2].floatBinding(new LabeledAxis(0.5f, 100, 65, " ms", 1, "Attack", 0.5f)));
		// release range, та же шкала используется для limit release
		LogScale releaseScale = new LabeledAxis(50, 5000, 130, " ms", 1, "Release", 0.5f);
		setRelease(unit.rawParams[3].floatBinding(releaseScale));
		// limit thr
		limitThrParam = unit.rawParams[4].floatBinding(new LinearAxis(-20f, 0, 0.5f, " dB", 1, "Thr", 1f));
		setParam("limitThr", limitThrParam);
		// limit release
		limitRelParam = unit.rawParams[5].floatBinding(releaseScale);
		setParam("limitRel", limitRelParam);
		// auto
		autoParam = unit.rawParams[6].switchBinding(null, 0, 1);
		setParam("auto", autoParam);
	}

	@Override
	public final float toDb(float s) {
		// For example, a reading of 30 gives -3 dB.
		return s / -10f;
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return CollectionUtils.listOf(getThreshold(), getRatio(), getAttack(), getRelease(),
			limitThrParam, limitRelParam);
	}
}
