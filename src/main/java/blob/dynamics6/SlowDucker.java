/*
 * Ducker strip with a threshold axis from -80 to 0 dB on raw slot 0 and a slow-release switch on
 * slot 1. It shows readings through a gate curve, and threshold is its only level.
 */
package blob.dynamics6;

import blob.curves.GateCurve;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.model3.Model;
import blob.scale.DbCurve;
import blob.ek.LinearAxis;
import blob.util.CollectionUtils;

import java.util.List;

public final class SlowDucker extends AbstractStrip<ProcessorBase> {
	public final Model<Boolean> slowReleaseParam;

	SlowDucker(DynamicsUnit unit) {
		super(unit, false, true);
		// The switch key is published as slowRelease.
		setThreshold(unit.rawParams[0].floatBinding(new LinearAxis(-80, 0, 0.5f, " dB", 1, "Thr", 1f)));
		slowReleaseParam = unit.rawParams[1].switchBinding(null, 0, 1);
		setParam("slowRelease", slowReleaseParam);
	}

	@Override
	public final DbCurve createCurve() {
		return new GateCurve();
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return CollectionUtils.listOf(getThreshold());
	}
}
