/*
 * Binds a strip's band controls to the parameters of a harmonic exciter: an optional mix, a sub
 * gain, four fixed-frequency gains, an air gain, an air frequency choice and an optional air-auto
 * toggle. Two boolean flags decide whether mix and air-auto each use up a control. A running
 * offset therefore walks the controls in order, and later indices shift when a flag is off.
 * getLevels returns the level bindings without mix, and the curve overrides are empty.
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
import blob.model3.Model;
import blob.observable.BindingList;
import blob.od.OptionFactory;
import blob.om.NamedParam;
import blob.eqcurve.FilterResponse;

import java.util.List;

public final class HarmonicExciter extends LevelsEffect {
	/**
	 * With offset 2 and both flags true, mix takes control 2, sub takes 3, the four gains take 4
	 * to 7, air gain 8, air mode 9 and air auto 10. With mix false, every binding moves down by
	 * one. With both flags true the array needs at least offset + 9 entries.
	 */
	public HarmonicExciter(StripControls controls, boolean mix, boolean airAuto, int offset) {
		setEnabled(controls.bypassControl());
		OptionFactory[] bandControls = controls.bandControls();
		if (mix) {
			// Created only when the mix flag is set; otherwise the field stays null and no mix key
			// is registered.
			this.mix = bandControls[offset++].sliderBinding("Mix", 0.0f, 125.0f, 1.0f, false, " %", 0, 0.8f);
			setParam("mix", this.mix);
		}
		sub = bandControls[offset++].floatBinding(new HarmonicGainParam("Sub"));
		setParam("sub", sub);
		gain40 = bandControls[offset++].floatBinding(new HarmonicGainParam("40 Hz"));
		setParam("gain40", gain40);
		gain160 = bandControls[offset++].floatBinding(new HarmonicGainParam("160 Hz"));
		setParam("gain160", gain160);
		gain650 = bandControls[offset++].floatBinding(new HarmonicGainParam("650 Hz"));
		setParam("gain650", gain650);
		gain2k5 = bandControls[offset++].floatBinding(new HarmonicGainParam("2.5 kHz"));
		setParam("gain2k5", gain2k5);
		airGain = bandControls[offset++].floatBinding(new NamedParam("Air Gain"));
		setParam("airGain", airGain);
		// Six labels, with OFF first.
		airMode = bandControls[offset++].createConvertedChoice(new String[]{"OFF", "2k5", "5k", "10k", "20k", "40k"}, "Air Freq", 0.0f);
		setParam("airMode", airMode);
		if (airAuto) {
			// No increment here because this is the last control read. When the airAuto flag is
			// false the field stays null.
			this.airAuto = bandControls[offset].toggleBinding("Air auto", 1);
			setParam("airAuto", this.airAuto);
		}
	}

	@Override
	public final List<Model<Float>> getLevels() {
		// The order follows the constructor. Mix is never included, and airAuto is added as a
		// boolean.
		BindingList bindings = new BindingList();
		bindings.addFloat(sub);
		bindings.addFloat(gain40);
		bindings.addFloat(gain160);
		bindings.addFloat(gain650);
		bindings.addFloat(gain2k5);
		bindings.addFloat(airGain);
		bindings.addFloat(airMode);
		bindings.addBoolean(airAuto);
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

	/**
	 * Not final because it is assigned only when the mix flag is set; the same holds for airAuto.
	 */
	public Model<Float> mix;
	public final Model<Float> sub;
	public final Model<Float> gain40;
	public final Model<Float> gain160;
	public final Model<Float> gain650;
	public final Model<Float> gain2k5;
	public final Model<Float> airGain;
	public final Model<Float> airMode;
	public Model<Boolean> airAuto;

	public static final class HarmonicGainParam extends LinearAxis {
		HarmonicGainParam(String label) {
			// Axis bounds are -5 and 5, a narrower range than the graphic equalizer's -12 to 12.
			super(-5.0f, 5.0f, 0.5f);
			value = 0.5f;
			unit = label;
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
