/*
 * Maps eleven module band controls onto a graphic equalizer. Control 0 is an overall gain and
 * controls 1 to 10 are the ten per-frequency gains, all on axes bounded at -12 and 12. The band
 * bindings sit in one ordered list that setLevels, getLevelBindings and applyTo all use, and
 * applyTo zeroes every binding. The curve-related overrides are empty.
 */
package blob.equalizer2;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.effect7.LevelsEffect;
import blob.ek.LinearAxis;
import blob.format.Formats;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.eqcurve.FilterResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GraphicEqualizer extends LevelsEffect {
	public GraphicEqualizer(EqModule module) {
		setEnabled(module.bypassControl());
		gain = module.bandControls[0].floatBinding(new GraphicGainParam("Gain"));
		setParam(ParamKeys.gain, gain);
		// The bands list is created by its field initializer, which runs before this constructor
		// body, so it is already non-null here.
		List<Model<Float>> bands = this.bands;
		bands.add(module.bandControls[1].floatBinding(new GraphicGainParam("31Hz")));
		bands.add(module.bandControls[2].floatBinding(new GraphicGainParam("63Hz")));
		bands.add(module.bandControls[3].floatBinding(new GraphicGainParam("125Hz")));
		bands.add(module.bandControls[4].floatBinding(new GraphicGainParam("250Hz")));
		bands.add(module.bandControls[5].floatBinding(new GraphicGainParam("500Hz")));
		bands.add(module.bandControls[6].floatBinding(new GraphicGainParam("1kHz")));
		bands.add(module.bandControls[7].floatBinding(new GraphicGainParam("2kHz")));
		bands.add(module.bandControls[8].floatBinding(new GraphicGainParam("4kHz")));
		bands.add(module.bandControls[9].floatBinding(new GraphicGainParam("8kHz")));
		bands.add(module.bandControls[10].floatBinding(new GraphicGainParam("16kHz")));
		// Only the ten band bindings are passed to setLevels; gain is not in that list.
		setLevels(bands);
	}

	@Override
	public final int getChannelCount() {
		return 4;
	}

	@Override
	public final List<Model<Float>> getLevelBindings() {
		// Returns a fresh list of eleven: the ten bands in frequency order, then gain last.
		List list = new ArrayList();
		list.addAll(bands);
		list.add(gain);
		return list;
	}

	@Override
	public final List<Model<Float>> getLevels() {
		return getLevelBindings();
	}

	@Override
	public final BandNode[] getChannels() {
		return new BandNode[0];
	}

	@Override
	public final void applyTo(Object context) {
		// Writes 0.0f into gain and into each band, passing this effect as the second argument to
		// setValue.
		gain.setValue(Float.valueOf(0.0f), this);
		Iterator<Model<Float>> iterator = bands.iterator();
		while (iterator.hasNext()) {
			iterator.next().setValue(Float.valueOf(0.0f), this);
		}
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

	public final List<Model<Float>> bands = new ArrayList<>();
	public final Model<Float> gain;

	public static final class GraphicGainParam extends LinearAxis {
		GraphicGainParam(String label) {
			super(-12.0f, 12.0f, 0.5f);
			// The starting value is 0.5. formatNumber treats its argument as a fraction and
			// converts it with fractionToRaw before it is formatted, and formatValue appends "
			// dB".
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
