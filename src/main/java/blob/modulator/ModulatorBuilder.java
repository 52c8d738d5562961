/*
 * Builds a ModulatorState for one track: a mode parameter, an enabled flag, one level bus per
 * level slot, a ModulatorRoute over those, and optionally a twelve-point BandEditor shape. Each
 * parameter is added to the registry. The mode parameter also takes the state as a listener, so
 * later mode changes call refresh, and build ends with one refresh.
 */
package blob.modulator;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.processors2.DynamicsProcessor;
import blob.adapter.DelegatingModel;
import blob.params7.IntegerParam;
import blob.base2.DelegatingBinding;
import blob.ep.DecibelRanges;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.paramids.ModulatorIds;
import blob.scale.BaseScale;
import blob.scale.Scale;

public final class ModulatorBuilder extends AbstractModule<ModulatorState, DynamicsProcessor> {
	private final ModulatorIds flatKind;
	private final ModulatorState state;

	public ModulatorBuilder(DynamicsProcessor channel, ModulatorIds flatKind, ModulatorState state) {
		super(channel);
		this.flatKind = flatKind;
		this.state = state;
	}

	public final ModulatorState build() {
		Model modeBus = new IntegerParam(registry, flatKind.resolve(flatKind.modeCode()), Integer.valueOf(0), io.getScale("gqM"));
		state.configureIntSource(modeBus);
		registry.addHandler(modeBus);
		modeBus.addListener((DataListener) state);
		Model enabledParam = boolParam(flatKind.resolve(flatKind.enabledCode()), true);
		state.enabled = new DelegatingBinding<>(enabledParam);
		Scale levelRange = factory.clock.levelScale;
		// Each level bus defaults to the midpoint of the level scale.
		for (int i = 0; i < factory.channelSet.levelSlotCount(); i++) {
			Model level = paramSource.forFloat(flatKind.resolve(flatKind.levelCode(i)), levelRange.fractionToValue(0.5F), factory.clock.levelScale);
			state.levelBuses.add(level);
			registry.addHandler(level);
		}
		// This must follow the enabled and level setup, because the ModulatorRoute constructor
		// reads state.enabled and state.levelBuses.
		state.route = new ModulatorRoute(state);
		// The shape is built only when the first point's gain code is nonzero; otherwise
		// envelopeShape keeps its default.
		if (flatKind.pointGainCode(0) != 0) {
			BandEditor shape;
			(shape = new BandEditor(factory)).setEnabled(state.enabled);
			BandNode[] points = new BandNode[12];
			BaseScale positionScale = io.freqScale;
			BaseScale levelScale = io.levelScale;
			for (int i = 0; i < points.length; i++) {
				boolean isFirst = i == 0;
				boolean isLast = i + 1 == points.length;
				int length = points.length;
				// Positions start at 0.1 and step by twelfths, so point 6 starts at fraction 0.6
				// of the frequency scale; gain starts at 0 dB and Q at mid-scale.
				float time = 0.1F + i / 12.0F;
				BandNode point;
				(point = new BandNode(i, shape)).setGain(paramSource.forFloat(flatKind.resolve(flatKind.pointGainCode(i)), DecibelRanges.fromDecibels(0.0F), io.eqGain));
				registry.addHandler(point.getGain());
				point.setFreq(paramSource.forFloat(flatKind.resolve(flatKind.pointPositionCode(i)), positionScale.fractionToValue(time), positionScale));
				registry.addHandler(point.getFreq());
				point.setQ(paramSource.forFloat(flatKind.resolve(flatKind.pointLevelCode(i)), levelScale.fractionToValue(0.5F), levelScale));
				registry.addHandler(point.getQ());
				Model pointEnabled = boolParam(flatKind.resolve(flatKind.pointEnabledCode(i)), true);
				point.setEnabled(new DelegatingBinding<>(pointEnabled));
				// only the first and the last point carry a link type and rank
				if (isFirst || isLast) {
					IntegerParam rank = new IntegerParam(registry, flatKind.resolve(flatKind.linkRankCode(i)), Integer.valueOf(0), (BaseScale) null);
					registry.addHandler(rank);
					IntegerParam type = new IntegerParam(registry, flatKind.resolve(flatKind.linkTypeCode(i)), Integer.valueOf(0),
							isFirst ? io.getScale("neqTypeF") : io.getScale("neqTypeL"));
					registry.addHandler(type);
					// The first and last points use different type scales, and ModulatorLink folds
					// type and rank into one value.
					point.setType((Model) new ModulatorLink(type, rank));
				}
				points[i] = point;
			}
			shape.setBands(points);
			state.envelopeShape = shape;
		}
		ModulatorState current = state;
		Integer currentMode = state.getIntSource().getValue();
		current.refresh();
		return state;
	}

	/**
	 * Joins a type parameter (the delegated source) and a rank parameter into one Integer; the
	 * rank half counts only for types 3 and 4.
	 */
	static final class ModulatorLink extends DelegatingModel<Integer, Object> {
		final Model<Integer> rank;

		public ModulatorLink(IntegerParam type, IntegerParam rank) {
			super(type);
			this.rank = rank;
		}

		/**
		 * Listening to rank is tied to the source's attach and detach, so the two subscriptions
		 * start and stop together.
		 */
		@Override
		public final void attachSource() {
			super.attachSource();
			rank.addListener(this);
		}

		@Override
		public final void detachSource() {
			super.detachSource();
			rank.removeListener(this);
		}

		// the low byte holds the type, the next byte the rank
		private void applyRouted(Integer intValue, Object sender) {
			int type = intValue.intValue() & 0xff;
			int rankValue = intValue.intValue() >> 8 & 0xff;
			// For example, 772 (0x0304) gives type 4 and rank 3, and since type 4 is paired both
			// are written; for 0x0501 only type 1 is written and the rank byte is dropped.
			if (isPairedMode(type)) {
				source.setValue(Integer.valueOf(type), sender);
				rank.setValue(Integer.valueOf(rankValue), sender);
				return;
			}
			source.setValue(Integer.valueOf(type), sender);
		}

		private Integer currentValue() {
			// This reverses applyRouted: rank 3 with type 4 reads back as 3 << 8 | 4 = 772, while
			// an unpaired type reads back as the bare type.
			if (isPairedMode(source.getValue().intValue())) {
				return rank.getValue().intValue() << 8 | source.getValue().intValue();
			}
			return source.getValue();
		}

		private static boolean isPairedMode(int type) {
			if (type != 4 && type != 3) {
				return false;
			}
			return true;
		}

		@Override
		public final Object getValue() {
			return currentValue();
		}

		@Override
		public final void setValue(Object value, Object sender) {
			applyRouted((Integer) value, sender);
		}
	}
}
