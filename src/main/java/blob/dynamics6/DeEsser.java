/*
 * De-esser strip with a frequency axis from 800 to 8000 in Hz, a range axis from 0 to 12 in dB and
 * a FULL/HF mode selector, bound to raw slots 0, 1 and 2. Frequency and range together form the
 * level list, and range also serves as decay.
 */
package blob.dynamics6;

import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.scale.DbCurve;
import blob.ek.LinearAxis;
import blob.ek.LabeledAxis;
import blob.util.CollectionUtils;

import java.util.List;

public final class DeEsser extends AbstractStrip<ProcessorBase> {
	public final Model<Float> freqParam;
	public final Model<Float> rangeParam;

	DeEsser(DynamicsUnit unit) {
		super(unit, false, true);
		freqParam = unit.rawParams[0].floatBinding(new LabeledAxis(800, 8000, 130, " Hz", 0, "Freq", 0.5f));
		setParam(ParamKeys.freq, freqParam);
		rangeParam = unit.rawParams[1].floatBinding(new LinearAxis(0, 12, 0.5f, " dB", 1, "Range", 0.5f));
		setParam(ParamKeys.DynamicsParams.range, rangeParam);
		setMode(unit.rawParams[2].createSelector(new String[]{"FULL", "HF"}));
	}

	@Override
	public final DbCurve createCurve() {
		return new DbCurve() {
			@Override
			public final float toDb(float r) {
				// For example, a reading of 0.3 gives -6 dB.
				return r * -20f;
			}
		};
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return CollectionUtils.listOf(freqParam, rangeParam);
	}

	@Override
	public final Model<Float> getDecay() {
		return rangeParam;
	}
}
