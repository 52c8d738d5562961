/*
 * Simple strip built from any ProcessorBase. It binds six raw slots in the order hold switch,
 * threshold, m2 switch, ratio, f switch and release. The switches are published under the keys h,
 * m2 and f. Threshold and ratio form the level list.
 */
package blob.dynamics6;

import blob.dynamics5.ProcessorBase;
import blob.model3.Model;
import blob.ek.LinearAxis;
import blob.ek.LabeledAxis;
import blob.util.CollectionUtils;

import java.util.List;

public final class ThreeStageGate extends SimpleStrip {
	public final Model<Boolean> holdMode, mid2Mode, hardMode;

	public ThreeStageGate(ProcessorBase p) {
		super(p);
		// Even slots 0, 2 and 4 are switches and odd slots 1, 3 and 5 are float controls.
		holdMode = p.rawParams[0].switchBinding(null, 0, 1);
		setParam("h", holdMode);
		setThreshold(p.rawParams[1].floatBinding(
			new LinearAxis(-10f, 20, 0.5f, " dB", 1, "Thr", 1f)));
		mid2Mode = p.rawParams[2].switchBinding(null, 0, 1);
		setParam("m2", mid2Mode);
		// ratio
		setRatio(p.rawParams[3].floatBinding(
			new LabeledAxis(1, 10, 50f, "", 1, "Ratio", 0.5f)));
		hardMode = p.rawParams[4].switchBinding(null, 0, 1);
		setParam("f", hardMode);
		// release
		setRelease(p.rawParams[5].floatBinding(
			new LabeledAxis(10, 3000, 130f, " ms", 0, "Release", 0.5f)));
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return CollectionUtils.listOf(getThreshold(), getRatio());
	}
}
