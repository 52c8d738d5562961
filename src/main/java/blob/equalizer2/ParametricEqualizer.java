/*
 * Binds fifteen fixed band controls, indices 0 to 14, to the parameters of a parametric equalizer.
 * It has two bands with frequency, gain and Q, two switched shelves and an output gain, plus a mix
 * taken from the strip's frequency control. Each binding is stored in a field and registered under
 * a string key, and getLevels returns all fifteen in control order without mix. Nested axis
 * classes set the ranges and text formatting of the gain and frequency parameters, and the curve
 * and band-processing overrides return empty or neutral results.
 */
package blob.equalizer2;

import blob.dynamics5.StripControls;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.effect7.LevelsEffect;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.format.Formats;
import blob.model3.Model;
import blob.observable.BindingList;
import blob.od.OptionFactory;
import blob.om.NamedParam;
import blob.eqcurve.FilterResponse;

import java.util.List;

public final class ParametricEqualizer extends LevelsEffect {
	/**
	 * There is no offset parameter, so bandControls must hold at least 15 entries.
	 */
	public ParametricEqualizer(StripControls controls) {
		setEnabled(controls.bypassControl());
		mix = controls.frequencyControl();
		setParam("mix", mix);
		OptionFactory[] bandControls = controls.bandControls();
		// Index 0 is the on switch. The low band uses 1 to 4 and the high band 5 to 8, each as
		// frequency, gain, Q and an "x3" toggle.
		peqOn = bandControls[0].switchBinding(null, 0, 1);
		setParam("peqOn", peqOn);
		lowFreq = bandControls[1].floatBinding(new PeqFreqParam("Low", 40.0f, 400.0f));
		setParam("lowFreq", lowFreq);
		lowGain = bandControls[2].floatBinding(new PeqGainParam("Gain"));
		setParam("lowGain", lowGain);
		lowQ = bandControls[3].floatBinding(new NamedParam("Q"));
		setParam("lowQ", lowQ);
		lowFreqFactor3 = bandControls[4].toggleBinding("Low x3", 1);
		setParam("lowFreqFactor3", lowFreqFactor3);
		highFreq = bandControls[5].floatBinding(new PeqFreqParam("High", 600.0f, 6000.0f));
		setParam("highFreq", highFreq);
		highGain = bandControls[6].floatBinding(new PeqGainParam("High"));
		setParam("highGain", highGain);
		highQ = bandControls[7].floatBinding(new NamedParam("High"));
		setParam("highQ", highQ);
		highFreqFactor3 = bandControls[8].toggleBinding("High x3", 1);
		setParam("highFreqFactor3", highFreqFactor3);
		// In the shelf section the toggle is at 9, the low shelf choice and gain are at 10 and 11,
		// and the high shelf choice and gain are at 12 and 13. The output gain is at 14.
		shelfOn = bandControls[9].toggleBinding("Shelf", 1);
		setParam("shelfOn", shelfOn);
		// Six fixed choices each for the low and high shelf frequencies.
		lowShelfFreq = bandControls[10].createConvertedChoice(new String[]{"33", "56", "95", "160", "270", "460"}, "Ls", 0.0f);
		setParam("lowShelfFreq", lowShelfFreq);
		lowShelfGain = bandControls[11].floatBinding(new PeqGainParam("Ls Gain"));
		setParam("lowShelfGain", lowShelfGain);
		highShelfFreq = bandControls[12].createConvertedChoice(new String[]{"3k3", "4k7", "6k8", "10k", "15k", "18k"}, "Hs", 0.0f);
		setParam("highShelfFreq", highShelfFreq);
		highShelfGain = bandControls[13].floatBinding(new PeqGainParam("Hs Gain"));
		setParam("highShelfGain", highShelfGain);
		gain = bandControls[14].floatBinding(new OutputGainParam());
		setParam("gain", gain);
	}
	@Override
	public final List<Model<Float>> getLevels() {
		// Fifteen entries in the same order as the control indices, with the five switches added
		// as booleans.
		BindingList bindings = new BindingList();
		bindings.addBoolean(peqOn);
		bindings.addFloat(lowFreq);
		bindings.addFloat(lowGain);
		bindings.addFloat(lowQ);
		bindings.addBoolean(lowFreqFactor3);
		bindings.addFloat(highFreq);
		bindings.addFloat(highGain);
		bindings.addFloat(highQ);
		bindings.addBoolean(highFreqFactor3);
		bindings.addBoolean(shelfOn);
		bindings.addFloat(lowShelfFreq);
		bindings.addFloat(lowShelfGain);
		bindings.addFloat(highShelfFreq);
		bindings.addFloat(highShelfGain);
		bindings.addFloat(gain);
		return bindings;
	}
	@Override
	public final int getChannelCount() {
		return 4;
	}
	@Override
	public final BandNode[] getChannels() {
		return new BandNode[0];
	}
	@Override
	public final void applyTo(Object applyContext) {
	}
	@Override
	public final void updateBand(Band band, int index, Object updateContext) {
	}
	@Override
	public final CurveFunction getCurve() {
		return null;
	}
	@Override
	public final float responseFor(Scales scales, Band band, int index) {
		return 0.0f;
	}
	@Override
	public final boolean processBand(FilterResponse response, float[] scratchBuffer, Band band, int index, boolean force) {
		return false;
	}
	@Override
	public final float attenuationFor(Scales scales, Band band, int index) {
		return 0.0f;
	}
	public final Model<Float> mix;
	public final Model<Boolean> peqOn;
	public final Model<Float> lowFreq;
	public final Model<Float> lowGain;
	public final Model<Float> lowQ;
	public final Model<Boolean> lowFreqFactor3;
	public final Model<Float> highFreq;
	public final Model<Float> highGain;
	public final Model<Float> highQ;
	public final Model<Boolean> highFreqFactor3;
	public final Model<Boolean> shelfOn;
	public final Model<Float> lowShelfFreq;
	public final Model<Float> lowShelfGain;
	public final Model<Float> highShelfFreq;
	public final Model<Float> highShelfGain;
	public final Model<Float> gain;
	public static final class PeqGainParam extends LinearAxis {
		public PeqGainParam(String unit) {
			// Bounded at -5 and 5 like the exciter gains, but with 0.1 instead of 0.5 as the third
			// argument.
			super(-5.0f, 5.0f, 0.1f);
			value = 0.5f;
			this.unit = unit;
		}
		@Override
		public final String formatValue(float value) {
			return new StringBuilder().append(formatNumber(value)).append(" dB").toString();
		}
		@Override
		public final String formatNumber(float value) {
			return Formats.formatDecimal(fractionToRaw(value), 1, false);
		}
	}
	public static final class PeqFreqParam extends LabeledAxis {
		public PeqFreqParam(String label, float min, float max) {
			// The low band passes 40 to 400 and the high band 600 to 6000, each a tenfold span.
			// 100 is the third argument and the label is the fourth.
			super(min, max, 100.0f, label);
		}
		/**
		 * fractionToValue and valueToFraction are exact inverses by a factor of ten.
		 * valueToFraction turns 25 into 2.5, and fractionToValue turns 2.5 back into 25.
		 */
		@Override
		public final float fractionToValue(float fraction) {
			return 10.0f * fraction;
		}
		@Override
		public final float valueToFraction(float value) {
			return value / 10.0f;
		}
		@Override
		public final String formatValue(float value) {
			return new StringBuilder().append(formatNumber(value)).append(" Hz").toString();
		}
		@Override
		public final String formatNumber(float value) {
			// Passes 0 to formatDecimal where the gain formatters pass 1, and formatValue appends
			// " Hz" instead of " dB".
			return Formats.formatDecimal(fractionToRaw(value), 0, false);
		}
	}
	public static final class OutputGainParam extends LinearAxis {
		public OutputGainParam() {
			// The widest gain range in this effect, -18 to 18, used only for the output gain at
			// index 14.
			super(-18.0f, 18.0f, 0.5f);
			value = 0.5f;
			unit = "Gain";
		}
		@Override
		public final String formatValue(float value) {
			return new StringBuilder().append(formatNumber(value)).append(" dB").toString();
		}
		@Override
		public final String formatNumber(float value) {
			return Formats.formatDecimal(fractionToRaw(value), 1, false);
		}
	}
}
