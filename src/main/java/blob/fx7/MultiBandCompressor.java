/*
 * Three-band compressor model. reset builds the global trim, knee and two crossover frequencies,
 * then creates one Band per range under a list node keyed "bands". Each Band reads its controls
 * from the shared parameter slots at a fixed stride and exposes them through the BandState
 * accessors. reset is the only code that assigns bands, knee and trim, so it must run before they
 * are read.
 */
package blob.fx7;

import blob.equalizer4.BandState;
import blob.base2.BindingFactory.FloatBinding;
import blob.base2.NotBinding;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.IntRangeParam;
import blob.effects9.ParamFactory;
import blob.format.Formats;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.rack2.ModuleCategory;
import blob.ek.BucketedScale.Bucket;

import java.util.ArrayList;
import java.util.List;

public final class MultiBandCompressor extends EffectBase2<EffectBase> {

	public MultiBandCompressor(EffectFactory effectFactory) {
		super(effectFactory, 2);
	}

	@Override
	public void reset() {
		trim = bank.params[3].sliderBinding("Trim", -72, 12, 1, false, " dB", 0, 0.8F);
		setParam("trim", trim);

		// Two crossovers split three bands: band 0 gets slot 4's, band 1 gets slot 5's, and band 2
		// gets null.
		List<FloatBinding> params = new ArrayList<>(2);
		params.add(getParam(bank.params[4]));
		params.add(getParam(bank.params[5]));

		knee = bank.params[6].addIntParam("Knee", 0, 5, 0, 5, false, "", 0, 0.0F);
		setParam("knee", knee);

		// The list node is named and keyed before any band is added, and it is attached to this
		// effect only once all three bands are in it.
		bands = new Band[3];
		DataModelNode bandsNode = new ListModel();
		bandsNode.getProperties().name = "bands";
		bandsNode.getProperties().key = "bands";

		for (int i = 0; i < bands.length; i++) {
			// only the lower bands have a cross-over frequency
			Model<Float> x = null;
			if (i < params.size())
				x = params.get(i);

			Band band = new Band(bank, i, x);
			bandsNode.addChild(band, false);
			bands[i] = band;
		}

		addChild(bandsNode, false);
	}

	/**
	 * Crossover control spanning 21.2 Hz to 8000 Hz over raw values 0 to 104.
	 */
	private static FloatBinding getParam(ParamFactory param) {
		return param.addIntParam("X-Over", 21.2F, 8000, 0, 104, true, " Hz", 0, 0.0F);
	}

	@Override
	public String getModuleName() {
		return "MultiBandComp";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MULTI_BAND_COMP;
	}

	public Band[] bands;
	public Model<Float> knee;
	public Model<Float> trim;

	public static final class Band extends DataModelNode implements BandState {

		private final int index;
		private final FloatProperty bandParams;

		public Band(EffectBase effect, int index, Model<Float> input) {
			// Each band owns six consecutive slots starting at index * 6 + 8, for threshold,
			// ratio, attack, release, enable and solo: band 0 uses 8 to 13, band 1 uses 14 to 19,
			// band 2 uses 20 to 25.
			int NB = 3;
			int offset = index * 6;

			this.index = index;
			this.input = input;
			this.bandParams = effect.getPort(index);

			// Gain sits in slot index (0 to 2), outside the per-band stride, with -12 to 12 dB
			// over raw -120 to 120.
			gain = effect.params[index].addIntParam("Gain", -12, 12, -120, 120, false, " dB", 1, 0.5F);
			setParam(ParamKeys.gain, gain);

			threshold = effect.params[offset + NB + 5].sliderBinding("Thr", -54, 0, 1, false, " dB", 0, 1F);
			setParam(ParamKeys.DynamicsParams.thr, threshold);

			// The ratio bucket steps count 3+2+1+4+2+2+2 = 16, matching the raw range 0 to 16.
			ratio = effect.params[offset + NB + 6].floatBinding(new IntRangeParam(new Bucket[]{
					new Bucket(1, 1.3f, .1f),
					new Bucket(1.3f, 1.7f, .2f),
					new Bucket(1.7f, 2, .3f),
					new Bucket(2, 4, .5f),
					new Bucket(4, 6, 1),
					new Bucket(6, 10, 2),
					new Bucket(10, 30, 10),
			}, 0, 16, "", 0, "Ratio") {

				@Override public String formatValue(float fraction) {
					// Appends ":1" to the number, so the top of the scale reads "∞:1".
					String number = formatNumber(fraction);
					return number + ":1";
				}

				@Override public String formatNumber(float fraction) {
					// the top of the scale is shown as an infinite ratio
					if (fraction == 1) return "\u221e";
					float x = fractionToRaw(fraction);
					return Formats.formatDecimal(x, 1, false);
				}

			});
			setParam(ParamKeys.DynamicsParams.ratio, ratio);

			attack = effect.params[offset + NB + 7].sliderBinding("Attack", 0, 120, 1, false, "", 0, 0.5F);
			setParam(ParamKeys.DynamicsParams.attack, attack);

			// The Bucket.of counts 29+17+31+18+17+35+12+9 sum to 168, the raw range given,
			// spanning 3.34 ms to 42700 ms.
			release = effect.params[offset + NB + 8].floatBinding(
					new IntRangeParam(new Bucket[]{
							Bucket.of(3.34f, 103, 29),
							Bucket.of(103, 209, 17),
							Bucket.of(209, 803, 31),
							Bucket.of(803, 1740, 18),
							Bucket.of(1740, 3630, 17),
							Bucket.of(3630, 17100, 35),
							Bucket.of(17100, 27700, 12),
							Bucket.of(27700, 42700, 9),
					}, 0, 168, " ms", 0, "Release"));

			setParam(ParamKeys.DynamicsParams.release, release);

			// The stored switch is wrapped in NotBinding before it is exposed as the on key and
			// through getEnabled.
			enabled = new NotBinding(effect.params[offset + NB + 9].switchBinding(null, 0, 1));
			setParam(ParamKeys.on, enabled);

			solo = effect.params[offset + NB + 10].switchBinding(null, 0, 1);
			setParam("solo", solo);
		}

		/**
		 * The handle is the effect's port for this band's index; there is no secondary handle and
		 * no Q, so those accessors return null.
		 */
		@Override public FloatProperty getPrimaryHandle() {
			return bandParams;
		}

		@Override public FloatProperty getSecondaryHandle() {
			return null;
		}

		/**
		 * Null for the top band, which has no crossover.
		 */
		@Override public Model<Float> getFreq() {
			return input;
		}

		@Override public Model<Boolean> getEnabled() {
			return enabled;
		}

		@Override public Model<Float> getGain() {
			return gain;
		}

		@Override public Model<Float> getQ() {
			return null;
		}

		@Override public Model<Float> getLevel() {
			return threshold;
		}

		@Override public Model<Float> getRatio() {
			return ratio;
		}

		@Override public Model<Float> getAttack() {
			return attack;
		}

		@Override public Model<Float> getRelease() {
			return release;
		}

		public Model<Float> input;

		public Model<Float> threshold;
		public Model<Float> gain;
		public Model<Float> ratio;

		public Model<Float> attack;
		public Model<Float> release;
		public Model<Boolean> enabled;

		public Model<Boolean> solo;

		/**
		 * Names are one-based: index 0 gives "Band 1" and "B1".
		 */
		@Override public String getLongName() {
			return "Band " + (index + 1);
		}

		@Override public String getShortName() {
			return "B" + (index + 1);
		}

		@Override public void update(Object changed) {

		}
	}

}
