/*
 * Exposes a four-band equalizer (low, low-mid, high-mid, high) as a set of parameter bindings
 * rather than as a drawable curve. The constructor takes the bypass and mix controls from the
 * strip. It then binds fourteen consecutive band controls, starting at an offset, to frequency,
 * gain, Q and type parameters, and registers each one under a string key. getLevels hands back the
 * same fourteen bindings in control order and leaves mix out. The curve and band-processing
 * overrides return empty or neutral results, so this effect adds nothing to a drawn response.
 */
package blob.equalizer2;

import blob.base2.IntMatchBinding;
import blob.dynamics5.StripControls;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.effect7.LevelsEffect;
import blob.ek.BucketedScale.Bucket;
import blob.model3.Model;
import blob.observable.BindingList;
import blob.od.OptionFactory;
import blob.om.NamedParam;
import blob.om.ScaledParam;
import blob.eqcurve.FilterResponse;

import java.util.List;

public final class FourBandEqualizer extends LevelsEffect {
	public FourBandEqualizer(StripControls controls) {
		// Offset 0 binds band controls 0 through 13.
		this(controls, 0);
	}
	/**
	 * Reads bandControls[offset] through bandControls[offset + 13], so the array must hold at
	 * least offset + 14 entries or an ArrayIndexOutOfBoundsException is thrown. With offset 14,
	 * for example, entries 14 to 27 are used.
	 */
	public FourBandEqualizer(StripControls controls, int offset) {
		setEnabled(controls.bypassControl());
		// Mix comes from the strip's frequency control rather than from the band controls, so it
		// uses up no index.
		mix = controls.frequencyControl();
		setParam("mix", mix);
		OptionFactory[] bandControls = controls.bandControls();
		lowFreq = bandControls[offset].floatBinding(new LowBandFreqParam());
		setParam("lowFreq", lowFreq);
		lowGain = bandControls[offset + 1].floatBinding(new FourBandEq.GainParam("Low gain"));
		setParam("lowGain", lowGain);
		// Each two-way selector is wrapped in an IntMatchBinding, which the field holds as a
		// Model<Boolean>. The high band repeats this pattern at offset + 12 and offset + 13.
		lowQHigh = new IntMatchBinding(bandControls[offset + 2].createSelector(new String[]{"LOW", "HIGH"}), 1, 0);
		setParam("lowQHigh", lowQHigh);
		lowTypeShelf = new IntMatchBinding(bandControls[offset + 3].createSelector(new String[]{"BELL", "SHELV"}), 1, 0);
		setParam("lowTypeShelf", lowTypeShelf);
		lmFreq = bandControls[offset + 4].floatBinding(new LowMidFreqParam());
		setParam("lmFreq", lmFreq);
		lmGain = bandControls[offset + 5].floatBinding(new FourBandEq.GainParam("Lm gain"));
		setParam("lmGain", lmGain);
		lmQ = bandControls[offset + 6].floatBinding(new NamedParam("Lm q"));
		setParam("lmQ", lmQ);
		hmFreq = bandControls[offset + 7].floatBinding(new HighMidFreqParam());
		setParam("hmFreq", hmFreq);
		hmGain = bandControls[offset + 8].floatBinding(new FourBandEq.GainParam("Hm gain"));
		setParam("hmGain", hmGain);
		hmQ = bandControls[offset + 9].floatBinding(new NamedParam("Hm q"));
		setParam("hmQ", hmQ);
		highFreq = bandControls[offset + 10].floatBinding(new HighFreqParam());
		setParam("highFreq", highFreq);
		highGain = bandControls[offset + 11].floatBinding(new FourBandEq.GainParam("High gain"));
		setParam("highGain", highGain);
		highQHigh = new IntMatchBinding(bandControls[offset + 12].createSelector(new String[]{"LOW", "HIGH"}), 1, 0);
		setParam("highQHigh", highQHigh);
		highTypeShelf = new IntMatchBinding(bandControls[offset + 13].createSelector(new String[]{"BELL", "SHELV"}), 1, 0);
		setParam("highTypeShelf", highTypeShelf);
	}
	@Override
	public final List<Model<Float>> getLevels() {
		// A new BindingList is built on every call. Its order matches the control order in the
		// constructor, the four switch bindings go in as booleans, and mix is left out.
		BindingList bindings = new BindingList();
		bindings.addFloat(lowFreq);
		bindings.addFloat(lowGain);
		bindings.addBoolean(lowQHigh);
		bindings.addBoolean(lowTypeShelf);
		bindings.addFloat(lmFreq);
		bindings.addFloat(lmGain);
		bindings.addFloat(lmQ);
		bindings.addFloat(hmFreq);
		bindings.addFloat(hmGain);
		bindings.addFloat(hmQ);
		bindings.addFloat(highFreq);
		bindings.addFloat(highGain);
		bindings.addBoolean(highQHigh);
		bindings.addBoolean(highTypeShelf);
		return bindings;
	}
	@Override
	public final int getChannelCount() {
		// Returns 4, while getChannels returns an empty array and the remaining overrides do
		// nothing or return null, zero or false.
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
		// Always false whatever force is, so this effect processes no band.
		return false;
	}
	@Override
	public final float attenuationFor(Scales scales, Band band, int index) {
		return 0.0f;
	}
	public final Model<Float> mix;
	public final Model<Float> lowFreq;
	public final Model<Float> lowGain;
	public final Model<Boolean> lowQHigh;
	public final Model<Boolean> lowTypeShelf;
	public final Model<Float> lmFreq;
	public final Model<Float> lmGain;
	public final Model<Float> lmQ;
	public final Model<Float> hmFreq;
	public final Model<Float> hmGain;
	public final Model<Float> hmQ;
	public final Model<Float> highFreq;
	public final Model<Float> highGain;
	public final Model<Boolean> highQHigh;
	public final Model<Boolean> highTypeShelf;
	public static final class LowMidFreqParam extends ScaledParam {
		public LowMidFreqParam() {
			// Five contiguous ranges, each starting where the previous one ends, cover 120 to
			// 2000. The third argument is 20 in every bucket.
			super("Low mid", new Bucket[]{
				Bucket.of(120, 330, 20),
				Bucket.of(330, 570, 20),
				Bucket.of(570, 940, 20),
				Bucket.of(940, 1400, 20),
				Bucket.of(1400, 2000, 20)
			});
		}
	}
	public static final class HighMidFreqParam extends ScaledParam {
		public HighMidFreqParam() {
			// Contiguous from 800 to 9000, which overlaps the low-mid span between 800 and 2000.
			super("High mid", new Bucket[]{
				Bucket.of(800, 1400, 20),
				Bucket.of(1400, 2400, 20),
				Bucket.of(2400, 3700, 20),
				Bucket.of(3700, 6000, 20),
				Bucket.of(6000, 9000, 20)
			});
		}
	}
	public static final class HighFreqParam extends ScaledParam {
		public HighFreqParam() {
			// Contiguous from 1500 to 18000, the highest span of the four.
			super("High", new Bucket[]{
				Bucket.of(1500, 3200, 20),
				Bucket.of(3200, 5300, 20),
				Bucket.of(5300, 8000, 20),
				Bucket.of(8000, 13000, 20),
				Bucket.of(13000, 18000, 20)
			});
		}
	}
	public static final class LowBandFreqParam extends ScaledParam {
		public LowBandFreqParam() {
			// Contiguous from 33 to 440, the lowest span of the four frequency parameters.
			super("Low", new Bucket[]{
				Bucket.of(33, 73, 20),
				Bucket.of(73, 120, 20),
				Bucket.of(120, 200, 20),
				Bucket.of(200, 300, 20),
				Bucket.of(300, 440, 20)
			});
		}
	}
}
