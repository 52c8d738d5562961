/*
 * Holds a group of equalizer band nodes and sums their shelf responses over a spectrum's
 * frequencies. Each node keeps its frequency, Q and gain as numeric models on the scales supplied
 * by a ChartScales. It serves as its own CurveFunction, turning model values into fractions or raw
 * values through each model's scale.
 */
package blob.equalizer;

import blob.equalizer4.Band;
import blob.equalizer4.BandGroup;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.ek.ChartScales;
import blob.adapter2.DataAdapter;
import blob.eqcurve.FilterResponse;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.scale.BaseScale;

public final class EqualizerModel extends BandGroup {
	final public ChartScales context;

	public EqualizerModel(int size, ChartScales SCALES) {
		// Assigns the band array inherited from BandGroup; its length fixes how many bands
		// computeSpectrum sums.
		bands = new BandNode[size];
		context = SCALES;
		for (int i = 0; i < size; i++) {
			final BandNode node = new BandNode(i, SCALES);
			bands[i] = node;
		}
	}

	public final float[] computeSpectrum(Spectrum p)
	{
		final float[] response = new float[p.points.length];
		// Scratch buffer reused for each band; its values are added into response after every
		// band.
		final float[] working = new float[response.length];
		final float[] frequencies = p.getFrequencies();
		final FilterResponse calculator
				= new FilterResponse(frequencies);
		for (int i = 0; i < bands.length; i++) {
			final Band b = bands[i];
			b.processBand(calculator, working, b, i, true);
			for (int j = 0; j < working.length; j++) {
				response[j] += working[j];
			}
		}
		return response;
	}

	public static final class BandNode extends DataModelNode
			implements Band, CurveFunction
	{
		public final Model<Float> depth;
		public final Model<Float> frequencyParam;
		public final Model<Float> gainParam;
		private final int index;

		BandNode(int index, ChartScales context) {
			this.index = index;

			// Initial frequencies are spaced 1000 apart from 50, e.g. index 2 starts at 2050.
			this.frequencyParam 
					= DataAdapter.ofNumber(50 + index * 1000f, context.freqScale);
			this.gainParam 
					= DataAdapter.ofNumber(1f, context.qValue);
			this.depth = DataAdapter.ofNumber(0f, context.eqGain);
		}

		@Override
		public final void update(Object event) {

		}
		@Override
		public final String getLongName() { return ""; }
		@Override
		public final Model<Boolean> getEnabled() { return null; }
		@Override
		public final String getShortName() { return ""; }
		@Override
		public final Model<Float> getFreq() { return frequencyParam; }
		@Override
		public final Model<Float> getQ() { return gainParam; }
		@Override
		public final Model<Float> getGain() { return depth; }

		@Override
		public final void updateBand(
				Band band, int index, Object model) {

		}

		@Override
		public final CurveFunction getCurve() { return this; }

		@Override
		public final float responseFor(
				Scales SCALES, Band band, int index) {
			final BaseScale xScale = frequencyParam.getInfo();
			// Ignores its arguments and returns only the frequency model's position as a fraction.
			final float Q = frequencyParam.getValue();
			final float fraction = xScale.valueToFraction(Q);
			return fraction;
		}

		@Override
		public final int getOrder(Band band, int index)
		{ return 0; }

		@Override
		public final float attenuationFor(
				Scales scales, Band band, int index) {
			final BaseScale yScale = depth.getInfo();
			final float gain = depth.getValue();
			final float fraction = yScale.valueToFraction(gain);
			// Inverts the gain fraction, e.g. a gain at fraction 0.25 gives 0.75.
			return 1.0f - fraction;
		}

		@Override
		public final boolean processBand(
				FilterResponse filterResponse,
				float[] working,
				Band band,
				int bandIndex,
				boolean isPreview  ) {
			// Each value goes value to fraction to raw through its own model's scale before being
			// passed to the shelf response.
			final BaseScale frequencyScale = frequencyParam.getInfo();
			final float frequency = frequencyParam.getValue();
			final float frequencyFraction
					= frequencyScale.valueToFraction(frequency);
			final float frequencyRaw
					= frequencyScale.fractionToRaw(frequencyFraction);

			final BaseScale depthScale = depth.getInfo();
			final float rawDepth = depth.getValue();
			final float depthFraction
					= depthScale.valueToFraction(rawDepth);
			final float depthRaw
					= depthScale.fractionToRaw(depthFraction);

			final BaseScale gainScale = gainParam.getInfo();
			final float rawQ = gainParam.getValue();
			final float qFraction = gainScale.valueToFraction(rawQ);
			final float qRaw = gainScale.fractionToRaw(qFraction);
			filterResponse.computeShelfResponse(frequencyRaw,
					depthRaw, qRaw, working, 1.0);

			// Reports success unconditionally and ignores the band, index and preview arguments.
			return true;
		}
		@Override
		public final Model<Integer> getType() { return null; }

		@Override
		public final int getIndex() { return index; }
	}
}
