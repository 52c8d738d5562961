/*
 * Output delay with separate left and right delay times in slots 0 and 1 and a link toggle in slot
 * 2, each time kept in milliseconds on a scaled linear axis.
 */
package blob.fx7;

import blob.base2.BindingFactory.FloatBinding;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.ParamFactory;
import blob.format.Formats;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.ek.LinearAxis;

public final class OutputDelay extends EffectBase2<EffectBase> {

	public OutputDelay(EffectFactory effectFactory) {
		super(effectFactory, 1);
	}

	@Override
	public void reset() {
		Model<Float> time1 = createDelayParam(bank.params[0], "Delay L");
		setParam("tl", time1);

		Model<Float> time2 = createDelayParam(bank.params[1], "Delay R");
		setParam("tr", time2);

		Model<Boolean> link = bank.params[2].toggleBinding("Link", 1);
		setParam("link", link);
	}

	@Override
	public String getModuleName() {
		return "OutputDelay";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}

	/**
	 * Values are divided by 1000 before they reach the base axis, and its results are multiplied
	 * by 1000, so 250 ms is passed to it as 0.25. Labels come from the raw value through
	 * formatElapsed, with three digits.
	 */
	private static Model<Float> createDelayParam(ParamFactory param, String label) {
		// the axis works in seconds while the values are in milliseconds
		LinearAxis axis = new LinearAxis(1, 1000, 1, " ms", label, 0) {
			@Override
			public float valueToFraction(float v) {
				return super.valueToFraction(v / 1000);
			}

			@Override
			public float fractionToValue(float fraction) {
				return super.fractionToValue(fraction) * 1000;
			}

			@Override
			public String formatValue(float x) {
				float time = fractionToRaw(x);

				return Formats.formatElapsed(time);
			}

			@Override
			public int getDigits() {
				return 3;
			}
		};

		return param.floatBinding(axis);
	}
}
