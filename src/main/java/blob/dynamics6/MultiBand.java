/*
 * Multi-band dynamic EQ strip. The constructor creates the requested number of bands, each bound
 * to its own block of nine band controls, and groups them under a list node named bands. Band 0
 * reports into the unit's sideState and later bands into its eventBus, each through its own dB
 * curve. Each Band also drives the equalizer display: processBand fills a response array for its
 * filter type, and responseFor and attenuationFor place its handle.
 */
package blob.dynamics6;

import blob.ep.DecibelRanges;
import blob.binding3.FloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.dynamics5.StripControls;
import blob.equalizer4.BandHandle;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.CurveProcessor;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.Scales;
import blob.eqcurve.FilterResponse;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.scale.DbCurve;
import blob.ek.LinearScale;
import blob.ek.LogScale;
import blob.scale.SteppedScale;
import blob.scale.BaseScale;
import blob.format.Formats;
import blob.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public final class MultiBand extends AbstractStrip<DynamicsUnit>
implements CurveProcessor.Host {
	public final Band[] bands;

	public MultiBand(DynamicsUnit unit, int bands) {
		super(unit, false, true);
		// The strip's on switch and every band's enable share the unit's bypass control.
		setParam(ParamKeys.on, unit.bypassControl());
		this.bands = new Band[bands];
		ListModel listModel = new ListModel();
		listModel.getProperties().name = "bands";
		listModel.getProperties().key = "bands";
		for(int i = 0; i < this.bands.length; i++) {
			Band b = new Band(unit, i, unit.context, 0, unit.bypassControl());
			// первая полоса пишет в sideState, остальные в общий индикатор
			if(i == 0) {
				b.dynamics = unit.sideState;
				// With one band, as in the catalog's Dynamic EQ entry, sideState keeps its
				// existing source.
				if(bands > 1)
					b.dynamics.source = new CurveUp()::toDb;
			} else {
				b.dynamics = unit.eventBus;
				// All later bands share one property object, so each pass overwrites the same
				// source with a new CurveDown.
				b.dynamics.source = new CurveDown()::toDb;
			}
			listModel.addChild(b, false);
			this.bands[i] = b;
		}
		addChild(listModel, false);
	}

	@Override
	public final List<Model<Float>> getLevels() {
		// Needs at least one band, because it reads bands[0].
		return CollectionUtils.listOf(bands[0].threshold, bands[0].gain);
	}

	@Override
	public final DbCurve createCurve() {
		return new DbCurve() {
			@Override
			public final float toDb(float s) {
				// For example, a reading of 0.4 gives 6 dB.
				return s * 15f - 0f;
			}
		};
	}

	@Override
	public final blob.equalizer4.Band[] getBands() {
		return bands;
	}

	public static final class Band extends DataModelNode
	implements BandHandle {
		private final Model<Boolean> onModel;
		private final int index;
		public final Model<Float> threshold, attack, ratio, release, gain, frequency, q;
		public final Model<Integer> type, mode;
		public FloatProperty dynamics;
		/**
		 * These match the ratio steps bound below, one label per step.
		 */
		public final String[] ratioLabels = new String[]{"1.2", "1.3", "1.5", "2.0",
			"3.0", "5.0", "10.0"};

		public Band(StripControls owner, int index, ChannelConfig scales, int offset,
			Model<Boolean> onModel) {
			this.onModel = onModel;
			this.index = index;
			OptionFactory[] slots = owner.bandControls();
			// на каждую полосу приходится 9 параметров
			offset += 9 * index;
			// Per-band slot layout is +0 threshold, +1 ratio, +2 attack, +3 release, +4 type, +5
			// gain, +6 frequency, +7 q and +8 mode. With offset 0, band 1 uses slots 9 to 17.
			this.threshold = slots[offset].floatBinding(scales.bandThreshold);
			setParam(ParamKeys.DynamicsParams.thr, this.threshold);
			this.ratio = slots[offset + 1].floatBinding(new SteppedScale(
				new float[]{1.2f, 1.3f, 1.5f, 2f, 3f, 5f, 10f}, "", "Ratio"));
			setParam(ParamKeys.DynamicsParams.ratio, ratio);
			this.attack = slots[offset + 2].floatBinding(new AttackScale());
			setParam(ParamKeys.DynamicsParams.attack, attack);
			this.release = slots[offset + 3].floatBinding(new ReleaseScale());
			setParam(ParamKeys.DynamicsParams.release, release);
			this.gain = slots[offset + 5].floatBinding(scales.eqGain);
			setParam(ParamKeys.gain, gain);
			this.frequency = slots[offset + 6].floatBinding(scales.freqScale);
			setParam(ParamKeys.freq, frequency);
			this.q = slots[offset + 7].floatBinding(scales.qValue);
			setParam(ParamKeys.q, this.q);
			// Type indexes 0 to 5 follow these labels and the cases in processBand.
			this.type = slots[offset + 4].createCustomSelector(new String[]{"OFF", "BP", "LP6",
				"LP12", "HP6", "HP12"}, Band::createTypeScale);
			setParam(ParamKeys.type, type);
			this.mode = slots[offset + 8].createSelectorWithConverter(new String[]{"low", "high"}, "Mode", 0f);
			setParam(ParamKeys.mode, mode);
		}

		@Override
		public final int getIndex() {
			return index;
		}

		@Override
		public final String getLongName() {
			return "Band " + (this.index + 1);
		}

		@Override
		public final String getShortName() {
			return "B " + (this.index + 1);
		}

		@Override
		public final Model<Boolean> getEnabled() {
			return this.onModel;
		}

		@Override
		public final void update(Object source) {
			// gain возвращается к 0 dB
			BaseScale gainScale = gain.getInfo();
			// The 0 goes through a scale position and back, so the stored value is the scale's
			// form of 0 dB.
			float gainPosition = gainScale.valueToNormalized(0);
			gain.setValue(gainScale.fractionToValue(gainPosition), this);
		}

		@Override
		public final void updateBand(blob.equalizer4.Band band, int key, Object source) {
			// Any band update, whatever its key, resets the gain.
			update(source);
		}

		@Override
		public final Model<Integer> getType() {
			return type;
		}

		@Override
		public final Model<Float> getFreq() {
			return frequency;
		}

		@Override
		public final Model<Float> getGain() {
			return gain;
		}

		@Override
		public final CurveFunction getCurve() {
			return null;
		}

		@Override
		public final FloatProperty getBandHandle() {
			return dynamics;
		}

		@Override
		public final Model<Float> getQ() {
			return q;
		}

		@Override
		public final boolean processBand(FilterResponse response, float[] output, blob.equalizer4.Band dataModel, int dataN,
			boolean active) {
			BaseScale freqScale = frequency.getInfo();
			BaseScale gainScale = gain.getInfo();
			// Stored values become raw Hz and dB through fractions of each control's own scale.
			float freqHz = freqScale.fractionToRaw(freqScale.valueToFraction(frequency.getValue()));
			float gainDb = gainScale.fractionToRaw(gainScale.valueToFraction(gain.getValue()));
			switch(type.getValue()) {
				// off
				case 0:
					// OFF fills the whole response with the flat gain.
					Arrays.fill(output, gainDb);
					return true;
				// bp
				case 1:
					BaseScale qScale = this.q.getInfo();
					float qValue = qScale.fractionToRaw(qScale.valueToFraction(this.q.getValue()));
					response.computeShelfResponse(freqHz, gainDb, qValue, output, 1.0);
					return true;
				// lp6
				case 2:
					// The 6 and 12 variants differ only in the last factor, 0.9 versus 1.01.
					response.computeBandResponse(freqHz, gainDb, 0.9f, output);
					return true;
				// lp12
				case 3:
					response.computeBandResponse(freqHz, gainDb, 1.01f, output);
					return true;
				// hp6
				case 4:
					response.computeNotchResponse(freqHz, gainDb, 0.9f, output);
					return true;
				// hp12
				case 5:
					response.computeNotchResponse(freqHz, gainDb, 1.01f, output);
					return true;
				default:
					// An unknown type leaves output untouched and returns false.
					return false;
			}
		}

		@Override
		public final float responseFor(
			Scales view,
			blob.equalizer4.Band element,
			int dataN) {
			// The horizontal position comes from the view's secondary scale at the band's
			// frequency.
			return view.getSecondaryScale().valueToPosition(frequency.getValue());
		}

		/** @param element ignored */
		@Override
		public final float attenuationFor(Scales view, blob.equalizer4.Band element, int dataN) {
			// Inverted: a higher gain gives a smaller value.
			float y = 1 - view.getPrimaryScale().valueToPosition(gain.getValue());
			return y;
		}

		private static BaseScale createTypeScale() {
			return new ChoiceScale("Type", new TextChoice[]{
				FilterFactory.createFilter(16, 0), FilterFactory.createFilter(15, 1),
				FilterFactory.createFilter(50, 2), FilterFactory.createFilter(51, 3),
				FilterFactory.createFilter(52, 4), FilterFactory.createFilter(53, 5)});
		}

		public static final class AttackScale extends LinearScale {
			AttackScale() {
				super(0f, 200, 1f);
			}

			@Override
			public final String getLabel() {
				return "Attack";
			}

			@Override
			public final String formatValue(float s) {
				return formatNumber(s) + " ms";
			}

			@Override
			public final String formatNumber(float s) {
				// Formats the raw value of the fraction with no decimal places.
				return Formats.formatDecimal(fractionToRaw(s), 0, false);
			}
		}

		public static final class ReleaseScale extends LogScale {
			ReleaseScale() {
				super(20f, 4000, 130f);
				this.unit = "Release";
			}

			@Override
			public final String formatValue(float s) {
				return formatNumber(s) + " ms";
			}

			@Override
			public final String formatNumber(float s) {
				return Formats.formatDecimal(fractionToRaw(s), 0, false);
			}
		}
	}

	static final class CurveUp implements DbCurve {
		private CurveUp() {}

		@Override
		public final float toDb(float s) {
			// Adds 1 before converting, so a reading of 0 converts the value 1.
			return DecibelRanges.toDecibels(s + 1f);
		}
	}

	static final class CurveDown implements DbCurve {
		private CurveDown() {}

		@Override
		public final float toDb(float s) {
			// Scales by 1/256 first and then adds 1; a reading of 128 converts 1.5.
			return DecibelRanges.toDecibels(s / 256f + 1f);
		}
	}
}
