/*
 * Models a 24-band equalizer whose bands all bind to the first slot of the host's bank and are
 * told apart by a one-based name prefix. It also supplies the hooks a CurveProcessor uses to draw
 * the response, turning gain and Q into raw numbers through their scales. Most band types are
 * drawn by that processor, while the two-shelf Multi type is assembled here. The class fills the
 * curve function, host and processor roles itself, so eqHelper receives this twice.
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.BandMath;
import blob.equalizer4.BandNode;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.CurveProcessor;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.Processor;
import blob.equalizer4.Scales;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.eqcurve.FilterResponse;
import blob.rhythm.MathUtil;
import blob.rhythm.ZeroCrossing;
import blob.scale.BaseScale;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;

public final class OceanEq extends BaseEffect implements CurveFunction, CurveProcessor.Host, Processor {
	
	public static final class EqBand extends BandNode {

		Model<Float> freqTwo, widthTwo;
		
		public EqBand(EffectHost.Slot slot, int i, OceanEq oceanEq) {
			super(i, oceanEq);			
			// The index is made one-based for parameter names, so band 0 reads band1On, band1Gain
			// and so on.
			i++;
			String prefix = "band" + i;
			
			Model<Boolean> on = slot.getParam(prefix+"On").switchBinding(null, 0,1);
			setEnabled(on);

			Model<Float> gain = slot.getParam(prefix+"Gain").sliderBinding("Gain", -15f, 15f, 0.1f, false, " dB", 1, 0.5f);
			setGain(gain);			

			Model<Float> q = slot.getParam(prefix+"WidthOne").floatBinding(qCurve);
			setQ(q);			
			
			// The second width and frequency are kept in fields as well as set as params, because
			// processBand reads them directly.
			widthTwo = slot.getParam(prefix+"WidthTwo").floatBinding(qCurve);
			setParam("q2", widthTwo);
										
			ChoiceScale type = new ChoiceScale("Type", new TextChoice[] {FilterFactory.createFilter(4, 0), FilterFactory.createFilter(0, 1), new TextChoice("Multi", 1, 2), FilterFactory.createFilter(5, 3)});	
			Model<Integer> typeParam = slot.getParam(prefix+"Shape").integerBinding(type);
			setType(typeParam);
			
			LogNamedScale freqScale = new LogNamedScale(16f, 25000f, 200f, " Hz", 0, "Freq", 0f);
			Model<Float> freq = slot.getParam(prefix+"FreqOne").floatBinding(freqScale);
			setFreq(freq);

			freqTwo = slot.getParam(prefix+"FreqTwo").floatBinding(freqScale);
			setParam("freq2", freqTwo);
		}
	}
	
	public EqBand[]	bands = new EqBand[24	];

	@Override
	public final String 			getModuleName() {
		return "Ocean EQ";
	}

	@Override
	public final ModuleCategory	getCategory() {
		return ModuleCategory.EQ;
	}
	
	@Override
	public final void	reset() {
		
		DataModelNode	bandList = new ListModel();
		bandList.getProperties().key = "bands";
		
		EffectHost.Slot slot = bank.getSlot(0);
		
		// Each reset replaces all 24 bands and the list node holding them.
		for (int i = 0; i < bands.length; i++) {			
			EqBand band = new EqBand(slot, i, this);
			bands[i] = band;
			bandList.addChild(band, false);
		}

		addChild(bandList, false);
	}
	

	protected final CurveProcessor	eqHelper = new CurveProcessor(this, this);
	

	@Override
	public final void		updateBand(Band band, int bandId, Object which) {
		eqHelper.updateBand(band, bandId, which);	
	}
	

	@Override
	public final float		responseFor(Scales scales, Band band, int bandId) {
		return eqHelper.responseFor(scales, band, bandId);
	}
	

	@Override
	public final int		getOrder(Band band, int bandId) {
		return 0;
	}
	

	@Override
	public final Model<Boolean> getEnabled() {
		return null;
	}
	

	@Override
	public final float		getMultiplier(int type, Band band, int bandId, float freq) {
		// Only types 4 and 5 are scaled. For them the raw Q maps to 0.5 + 0.5 × raw, so a raw
		// value of 1 gives 1.0 and a raw value of 2 gives 1.5.
		if (type != 4 && type != 5) return 1f;
		Model<Float> q = band.getQ();
		BaseScale s = q.getInfo();
		return 0.5f + 0.5f * s.fractionToRaw(s.valueToFraction(q.getValue()));
	}
	

	@Override
	public final float		getOffset(int type) {
		return 0f;
	}
	

	@Override
	public final float		attenuationFor(Scales scales, Band band, int bandId) {

		// The band is looked up by bandId in this class's array, and the band argument is not
		// used. If the raw gain sits at primary-scale position 0.25, the result is 0.75.
		Model<Float> gain = bands[bandId].getGain();
		BaseScale s = gain.getInfo();
		float rawGain = s.fractionToRaw(s.valueToFraction(gain.getValue()));
		float position = scales.getPrimaryScale().valueToPosition(rawGain);
		return 1f - position;
	}
	

	@Override
	public final Band[]	getBands() {
		return bands;
	}
	

	@Override
	public final CurveFunction getCurve() {
		return this;
	}
	

	/**
	 * Type 2 ("Multi") is drawn as two shelves joined by a flat plateau at the gain level.
	 */
	@Override
	public final boolean processBand(FilterResponse fr, float[] db, Band band, int bn, boolean iv) {
		
		EqBand b = bands[bn];		
		int type = b.getType().getValue();

		if (type != 2) return eqHelper.processBand(fr, db, band, bn, iv);

		float gain = BandMath.valueOrDefault(b.getGain(), 0f);
		float width1 		= BandMath.valueOrDefault(b.getQ(), 1f);
		float frequency1 	= BandMath.valueOrDefault(b.getFreq(), 0f);
		float width2 		= BandMath.valueOrDefault(b.widthTwo, 1f);
		float frequency2 	= BandMath.valueOrDefault(b.freqTwo, 0f);

		float[] tempPoints = new float[db.length];
		
		// Frequency one moves up by 0.18 decades and frequency two moves down by the same amount,
		// so 1000 Hz becomes about 1514 Hz here and about 661 Hz below. A frequency of 0, the
		// default when unset, stays 0 because log10 gives negative infinity.
		frequency1 = (float) Math.pow(10, Math.log10(frequency1) + 0.18f);
		fr.computeShelfResponse(frequency1, gain, width1, db, 1.0);
		
		frequency2 = (float) Math.pow(10, Math.log10(frequency2) - 0.18f);
		fr.computeShelfResponse(frequency2, gain, width2, tempPoints, 1.0);

		// The plateau runs from the index firstCrossing returns for db up to just past the index
		// lastCrossing returns for the second shelf; if s is not below e, nothing is filled. From
		// e onward, db takes the second shelf's values.
		ZeroCrossing	zc = new ZeroCrossing();
		int s = zc.firstCrossing(db, gain);		
		int e = zc.lastCrossing(tempPoints, gain) + 1;
		
		for (int i = s; i < e; i++) db[i] = gain;
		System.arraycopy(tempPoints, e, db, e, db.length - e);
		return b.getEnabled().getValue();
	}
	
	public static final BaseScale	qCurve = 
		new NumericScale(5.5f, 0.4f, 0.1f, "", 1, "Q", 0.5f) {
			
		@Override
		public final float fractionToValue(float f) {
			return 1f - f;
		}
		
		@Override
		public final float	valueToFraction(float f) {
			return 1f - f;
		}
		
		@Override
		public final float	fractionToRaw(float f) {
			// The base raw number is passed through octaveBandwidthFactor, while valueToPosition
			// applies octavesFromRatio before handing off to the base mapping.
			f = super.fractionToRaw(f);
			return (float) MathUtil.octaveBandwidthFactor(f);
		}
		
		@Override
		public final float	valueToPosition(float rawValue) {
			return super.valueToPosition((float) MathUtil.octavesFromRatio(rawValue));
		}
	};

	protected OceanEq(EffectHost host) {
		super(host);
	}
}
