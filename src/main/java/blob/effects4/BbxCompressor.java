/*
 * Builds a four-band dynamics effect: reset creates one BbxBand per host slot 0–3, binds that
 * slot's on, Ext SC, threshold, Easy, ratio, output gain and mix parameters to it, and lists the
 * bands under the page key. Ratio uses RatioParam, which maps a 0–1 fraction through a segment
 * value m to a ratio of 1/(1-m), shown as "N:1" or "inf".
 */
package blob.effects4;

import blob.effects4.EffectHost.Slot;
import blob.format.Formats;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;
import blob.rack2.Propagator.NumberedTarget;
import blob.scale.BaseScale;

public final class BbxCompressor extends BaseEffect {

	protected BbxCompressor(EffectHost host) {
		super(host);
	}

	@Override
	public final void reset() {
		DataModelNode propagator = new ListNode<>(Propagator.class);
		// Band i is bound to host slot i before it is added, and the filled list is attached under
		// the page key last.
		for (int i = 0; i < 4; i++) {
			BbxBand band = new BbxBand(i);
			Slot slot = host.getSlot(i);
			band.bindParams(slot);
			propagator.addChild(band, false);
		}
		addNode(propagator, blob.fx4.ParamKeys.pageKey);
	}

	@Override
	public final String getModuleName() {
		return "bbx 160a";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}

	public static final class BbxBand extends NumberedTarget {
		public BbxBand(int index) {
			super(index);
		}

		public final void bindParams(Slot slot) {
			setParam(ParamKeys.on, slot.getParam("active").toggleBinding("On", 1));
			setParam("ectSc", slot.getParam("extSCSelect").toggleBinding("Ext SC", 1));
			setParam(DynamicsParams.thr, slot.getParam("threshold").sliderBinding("Threshold", -40, 20, 0.1F, false, " dB", 1, 1));
			setParam("easy", slot.getParam("overEasy").toggleBinding("Easy", 1));
			setParam(DynamicsParams.ratio, slot.getParam("ratio").floatBinding(new RatioParam()));
			setParam(ParamKeys.gain, slot.getParam("outputGain").sliderBinding("Output Gain", -20, 20, 0.1F, false, " dB", 1, 0.5F));
			setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));
		}
	}

	static final class RatioParam extends BaseScale {
		public RatioParam() {
			super(0.01F);
		}

		@Override
		public final float fractionToValue(float fraction) {
			// Only a fraction of exactly 0.75 is moved, to 0.751; at 0.75 fractionToRaw hits its m
			// == 1 case.
			return fraction == 0.75F ? fraction + 0.001F : fraction;
		}

		@Override
		public final float valueToPosition(float raw) {
			// Zero maps to position 0.75; otherwise logRaw = 1 - 1/raw picks one of four linear
			// segments, e.g. raw 2 gives logRaw 0.5 and position 0.25, matching
			// fractionToRaw(0.25) = 2.
			if (raw == 0)
				return 0.75F;
			float logRaw = 1 - 1 / raw;
			if (logRaw <= 0.5F)
				return 0.5F * ((logRaw - 0.09090909F) / 0.4090909F) * 0.5F;
			else if (logRaw > 0.5F && logRaw <= 0.744F)
				return ((logRaw - 0.5F) / 0.2435897F + 1) * 0.5F * 0.5F;
			else if (logRaw > 0.744F && logRaw <= 1)
				return 0.5F + (logRaw - 0.7435897F) / 0.2564103F * 0.5F * 0.5F;
			else if (logRaw > 1 && logRaw <= 2)
				return 0.5F + (logRaw - 1 + 1) * 0.5F * 0.5F;
			// Reached when logRaw is above 2, as for raw between -1 and 0, or when it is NaN.
			return 0;
		}

		@Override
		public final float fractionToRaw(float fraction) {
			if (fraction == 0)
				return 1;
			float m;
			// Each half of the range is stretched to 0–1 and split again, giving four segments;
			// e.g. 0.25 becomes 0.5, so m = 0.5 and the ratio is 2.
			if (fraction < 0.5F) {
				fraction *= 2;
				if (fraction > 0.5F)
					m = 0.5F + 0.2435897F * (fraction * 2 - 1); // to 0.744 log ratio
				else
					m = 0.09090909F + 0.4090909F * (fraction * 2); // to 0.5 log ratio
			}
			else {
				fraction = 2 * (fraction - 0.5F);
				if (fraction > 0.5F)
					m = 1 + (fraction * 2 - 1);
				else
					m = 0.7435897F + 0.2564103F * (fraction * 2);
			}
			// m of exactly 1 would divide by zero, so 100 is returned; fraction 0.75 lands here,
			// while 0.5 gives m ≈ 0.744 and a ratio of about 3.9.
			return m != 1 ? 1 / (1 - m) : 100;
		}

		@Override
		public final String getUnit() {
			return "Ratio";
		}

		@Override
		public final String formatValue(float fraction) {
			return formatNumber(fraction) + ":1";
		}

		@Override
		public final String formatNumber(float fraction) {
			float value = fractionToRaw(fraction);
			// Ratios of 30 or more, such as the 100 at fraction 0.75, show as "inf"; others keep
			// one decimal.
			if (value >= 30)
				return "inf";
			return Formats.formatDecimal(value, 1, false);
		}
	}
}
