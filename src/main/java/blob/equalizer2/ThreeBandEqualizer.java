/*
 * Binds a strip's band controls to a three-band equalizer with an overall gain, switchable low,
 * mid and high frequency choices, their gains and a two-way mid Q. The linked flag decides whether
 * mix comes from a band control or from the strip's frequency control, and in the linked case
 * every later index shifts by one. getLevels returns the eight bindings kept in fields. Mix is
 * registered only through setParam and is not among them. The curve and band-processing overrides
 * return empty or neutral results.
 */
package blob.equalizer2;

import blob.dynamics5.StripControls;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.effect7.LevelsEffect;
import blob.ek.LinearAxis;
import blob.format.Formats;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.observable.BindingList;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.eqcurve.FilterResponse;

import java.util.List;

public final class ThreeBandEqualizer extends LevelsEffect {
	public ThreeBandEqualizer(StripControls controls, boolean linked, ChannelConfig config) {
		// Starts reading band controls at index 0.
		this(controls, linked, config, 0);
	}

	public ThreeBandEqualizer(StripControls controls, boolean linked, ChannelConfig config, int offset) {
		OptionFactory[] bandControls = controls.bandControls();
		setEnabled(controls.bypassControl());
		// When linked, mix uses config.mixParam on bandControls[offset] and uses that control up.
		// With offset 0, gain then lands on 1 and highGain on 8, so nine controls are needed. When
		// unlinked, gain is at 0 and highGain at 7.
		if (linked) {
			setParam(ParamKeys.mix, bandControls[offset].floatBinding(config.mixParam));
			offset++;
		} else {
			setParam(ParamKeys.mix, controls.frequencyControl());
		}
		// From here on, offset is the index of the gain control in either case.
		gain = bandControls[offset].floatBinding(new WideGainParam());
		setParam("gain", gain);
		// The low and mid choice lists start with OFF, while the high list at offset + 6 puts OFF
		// last.
		lowFreq = bandControls[offset + 1].createConvertedChoice(new String[]{"OFF", "35", "60", "110", "220"}, "Freq", 0.0f);
		setParam("lowFreq", lowFreq);
		lowGain = bandControls[offset + 2].floatBinding(new BandGainParam());
		setParam("lowGain", lowGain);
		midFreq = bandControls[offset + 3].createConvertedChoice(new String[]{"OFF", "350", "700", "1k6", "3k2", "4k8", "7k2"}, "Freq", 0.0f);
		setParam("midFreq", midFreq);
		midGain = bandControls[offset + 4].floatBinding(new BandGainParam());
		setParam("midGain", midGain);
		// midQ is the only integer model. It is a two-way LOW/HIGH selector and is added with
		// addInteger in getLevels.
		midQ = bandControls[offset + 5].createSelectorWithConverter(new String[]{"LOW", "HIGH"}, "Q", 0.0f);
		setParam("midQ", midQ);
		highFreq = bandControls[offset + 6].createConvertedChoice(new String[]{"10k", "12k", "16k", "OFF"}, "Freq", 0.0f);
		setParam("highFreq", highFreq);
		highGain = bandControls[offset + 7].floatBinding(new BandGainParam());
		setParam("highGain", highGain);
	}

	@Override
	public final List<Model<Float>> getLevels() {
		// Eight entries in constructor order. Mix is absent because it has no field.
		BindingList bindings = new BindingList();
		bindings.addFloat(gain);
		bindings.addFloat(lowFreq);
		bindings.addFloat(lowGain);
		bindings.addFloat(midFreq);
		bindings.addFloat(midGain);
		bindings.addInteger(midQ);
		bindings.addFloat(highFreq);
		bindings.addFloat(highGain);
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

	public final Model<Float> gain;
	public final Model<Float> lowFreq;
	public final Model<Float> lowGain;
	public final Model<Float> midFreq;
	public final Model<Float> midGain;
	public final Model<Integer> midQ;
	public final Model<Float> highFreq;
	public final Model<Float> highGain;

	public static final class WideGainParam extends LinearAxis {
		public WideGainParam() {
			// The overall gain axis runs from -20 to 20, four times the span of the per-band axis
			// below.
			super(-20.0f, 20.0f, 0.5f);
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

	public static final class BandGainParam extends LinearAxis {
		public BandGainParam() {
			// Shared by the low, mid and high gains, each bound through its own instance.
			super(-5.0f, 5.0f, 0.5f);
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
