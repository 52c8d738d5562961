/*
 * Binds a five-band compressor: reset() maps global dynamics controls to channels 0 to 9, builds
 * five CompBand nodes under a "bands" list, and puts mix on channel 30. Each band uses four
 * channels spaced five apart, threshold at 10+i, gain at 15+i, bypass at 20+i and width at 25+i,
 * so the bands fill channels 10 to 29. The width values feed one CumulativeGain per band, which
 * turns all widths into a running share from 0 to 1 and serves as that band's frequency model. The
 * public fields stay null until reset() runs.
 */
package blob.effects5;

import blob.ek.DelegatingConverter;
import blob.ek.LinearAxis;
import blob.equalizer4.BandState;
import blob.binding3.FloatProperty;
import blob.rack2.ModuleCategory;
import blob.base2.NotBinding;
import blob.adapter.DelegatingModel;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.choice.TextChoice;
import blob.choice.ChoiceScale;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.scale.BaseScale;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;

public final class MultiBandCombinator extends EffectSlotBase {

	public MultiBandCombinator(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {
		
		// Channel 4 is skipped: slope uses 3 and attack resumes at 5.
		threshold = bank.channels[0].sliderBinding("Thr", -40, 0, 0.1f, false," dB", 1, 0);
		setParam(DynamicsParams.thr, threshold);
		
		gain = bank.channels[1].sliderBinding("Gain", -10, 10, 0.1f, false," dB", 1, 0);
		setParam(ParamKeys.gain, gain);
		
		float ratios[] = { 1.1f, 1.2f, 1.3f, 1.5f, 1.7f, 2, 2.5f, 3, 3.5f, 4f, 5, 7, 10 , 100};
		ratio = bank.channels[2].createFloatChoice(ratios, "Ratio");
		setParam(DynamicsParams.ratio, ratio);
		
		slope = bank.channels[3].createCustomSelector(new String[] { "24","48" },
				() -> new ChoiceScale("Slop", new TextChoice[] { new TextChoice("24", 63, 0), new TextChoice("48", 64, 1) }));
		setParam("slope", slope);
		
		attack = bank.channels[5].sliderBinding("Attack", 0, 20, 1, false,"", 0, 0);
		setParam(DynamicsParams.attack, attack);
		
		release = bank.channels[6].sliderBinding("Release", 20, 3000, 200, true," ms", 0, 0);
		setParam(DynamicsParams.release, release);
		
		autoRelease = bank.channels[7].toggleBinding("Auto release", 1);
		setParam("autoRelease", autoRelease);
		
		sbcSpeed = bank.channels[8].sliderBinding("SBC", 1, 10, 1, false,"", 0, 0);
		setParam("sbcSpeed", sbcSpeed);

		sbcOn = bank.channels[9].toggleBinding("SBC on", 1);
		setParam("sbcOn", sbcOn);

		//bands
		DataModelNode g = new ListModel();
		g.getProperties().name = "bands";
		g.getProperties().key = "bands";
		int numBands = 5;
		bands = new CompBand[numBands];
		
		Model list[] = new Model[bands.length];
		// All bands are built before any CumulativeGain, since each one reads the whole width
		// list; the list must be full when the second loop runs.
		for ( int i=0; i<bands.length; i++ ) {
			bands[i] = new CompBand(bank, i);
			list[i] = bands[i].widthParam;
		}
		// Every band gets a CumulativeGain and is added to the group; the last band's cumulative
		// weight is always 1.
		for ( int i=0; i<bands.length; i++ ) {
			CompBand band = bands[i];
			CumulativeGain m = new CumulativeGain(list, i, bank.mixer.freqScale);
			// Filling ratioParam here is what makes CompBand.getFreq non-null.
			band.ratioParam = m;
			band.setParam(ParamKeys.freq, m);
			g.addChild(band, false);
		}
		
		addChild(g, false);
		
		//mix
		mix = bank.channels[30].sliderBinding("Mix", 0.0f, 100.0f, 1.0f, false," %", 0, 1.0f);
		setParam(ParamKeys.mix, mix);
		
	}
	
	// Value is the normalized sum of the band width weights up to and including this band
	public static final class CumulativeGain extends DelegatingModel {
		
		/**
		 * arr holds every band's width model and is shared by all five instances; index picks how
		 * many leading weights are summed.
		 */
		private final Model<Float> arr[];
		private final int index;
		private final BaseScale output;
		
		public CumulativeGain(Model<Float> m[], int index, BaseScale min) {
			// Only the first width model goes to the superclass, but attachSource subscribes to
			// every width, so a change to any band alters all later cumulative values.
			super(m[0]);
			this.arr = m;
			this.index = index;
			// The converter maps value to fraction one-to-one, so a weight of 0.6 is passed on as
			// fraction 0.6 over the scale it wraps.
			output = new DelegatingConverter(min) {
				@Override
				public float valueToFraction(float value) {
					return value;
				}

				@Override
				public float fractionToValue(float fraction) {
					return fraction;
				}
			};
		}
		
		private Float currentWeight() {
			return weightUpTo(index);
		}
		
		private float[] computeWeights() {
			float v[] = new float[arr.length];
			float sum = 0;
			for ( int i=0; i<v.length; i++ ) {
				@SuppressWarnings("unchecked")
				Model<Float> x = arr[i];
				BaseScale info = x.getInfo();
				float value = x.getValue().floatValue();
				float norm = info.valueToFraction(value);
				float nr = info.fractionToRaw(norm);
				// Raw width r gives 1 + r/25 at or above zero and 1/(1 - r/25) below, so the
				// weight is always positive and symmetric in ratio: r = 25 gives 2, r = -25 gives
				// 0.5, r = 0 gives 1.
				float delta = nr >= 0 ? 1 + nr / 25 : 1 / (1-(nr/25));
				v[i] = delta;
				sum += delta;
			}
			// Dividing by the sum makes the weights total 1; with five widths at raw 0 each weight
			// is 0.2, and if band 0 sits at raw 25 its weight is 2/6.
			for ( int i=0; i<v.length; i++ ) {
				v[i] /= sum;
			}
			return v;
		}

		
		private float weightUpTo(int index) {
			// Weights are recomputed on every call and nothing is cached, so the sum follows the
			// current widths; with all at raw 0, index 2 sums three weights of 0.2 to give 0.6.
			float v[] = computeWeights();
			float sum = 0;
			for ( int i=0; i<=index; i++ ) {
				sum += v[i];
			}
			return sum;
		}
		
		@Override
		public BaseScale getInfo() {
			return output;
		}
		
		@Override
		public void attachSource() {
			for ( Model m : arr ) {
				m.addListener(this);
			}
		}
		
		@Override
		public void detachSource() {
			for ( Model m : arr ) {
				m.removeListener(this);
			}
		}

		@Override
		public Object getValue() {
			return currentWeight();
		}
		
		public void onChange(Object was, Object is) {
			Float previous = (Float) was;
		}
	}
	
	public static final class CompBand extends DataModelNode implements BandState {

		public FloatProperty source;
		
		public final Model<Float> thresholdParam;
		public final Model<Float>  gainParam;
		public final Model<Boolean> bypassParam;
		public final Model<Float> widthParam;
		Model<Float> ratioParam;
		private final int index;

		CompBand(EffectsBlock bank, int index) {
			this.index = index;
			// getPort(index) supplies the band's FloatProperty; its source function scales input
			// by 6/2048, so 1024 becomes 3 and 2048 becomes 6.
			source = bank.getPort(index);
			source.source = (x) -> (x*6/2048f);
			
			thresholdParam = bank.channels[index+10].floatBinding(new GainRangeParam("Thr "+(index+1)));
			setParam(DynamicsParams.thr, thresholdParam);
			
			gainParam = bank.channels[index+15].floatBinding(new GainRangeParam("Gain "+(index+1)));
			setParam(ParamKeys.gain, gainParam);
			
			// The bypass toggle is wrapped in NotBinding, and the wrapped model, not the raw
			// toggle, is stored under the on key and returned by getEnabled.
			bypassParam = new NotBinding(bank.channels[index+20].toggleBinding("Bypass "+(index+1), 1));
			setParam(ParamKeys.on, bypassParam);
			
			widthParam = bank.channels[index+25].floatBinding(new WidthParam("Width "+(index+1)));
			setParam("w", widthParam);
		}
		
		@Override
		public FloatProperty getPrimaryHandle() {
			return source;
		}
		
		@Override
		public FloatProperty getSecondaryHandle() {
			// Several BandState getters return null here, so callers must handle a missing
			// secondary handle, Q, attack, ratio and release.
			return null;
		}
		
		@Override
		public Model<Float> getFreq() {
			// Null until reset's second loop assigns this band's CumulativeGain.
			return ratioParam;
		}

		@Override
		public Model<Boolean> getEnabled() {
			return bypassParam;
		}

		@Override
		public String getLongName() {
			return "Band "+(index+1);
		}
		
		@Override
		public String getShortName() {
			return "B "+(index+1);
		}

		@Override
		public void update(Object source) {
			
		}

		@Override
		public Model<Float> getGain() {
			return gainParam;
		}

		@Override
		public Model<Float> getQ() {
			return null;
		}

		@Override
		public Model<Float> getLevel() {
			return thresholdParam;
		}

		@Override
		public Model<Float> getAttack() {
			return null;
		}

		@Override
		public Model<Float> getRatio() {
			return null;
		}

		@Override
		public Model<Float> getRelease() {
			return null;
		}
		
	}
	
	static final class GainRangeParam extends LinearAxis {
		public GainRangeParam(String name) {
			super(-10, 10, 1/10f," dB", 1, name, 0.5f);
		}
	}
	
	static final class WidthParam extends LinearAxis {
		public WidthParam(String name) {
			super(-50, 50, 1,"", 1, name, 0.5f);
		}
	}

	public Model<Float> threshold;
	public Model<Float> gain;
	public Model<Float> ratio;
	public Model<Integer> slope;
	
	public Model<Float> attack;
	public Model<Float> release;
	public Model<Boolean> autoRelease;
	
	public Model<Float> sbcSpeed;
	public Model<Boolean> sbcOn;
	
	public CompBand bands[];
	
	public Model<Float> mix;

	@Override
	public String getModuleName() {
		return "C5 Combinator";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MULTI_BAND_COMP;
	}

	@Override
	public String getTag() {
		return "wing_fx_c5-cmb_sm";
	}

}
