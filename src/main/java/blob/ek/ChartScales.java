package blob.ek;

import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.mixer37.MixerBase;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.dynamics4.ParamRegistry;
import blob.mixer31.MixerColor;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds every chart scale, created once in a fixed order when constructed.
 */
public abstract class ChartScales implements Scales {

	public static final ScaleSpec linearSpec = new blob.dynamics8.FineLevelTable();
	public static final ScaleSpec logSpec = new blob.dynamics8.CoarseLevelTable();

	protected final MixerBase<?> scaleOwner;

	protected final Map<String, BaseScale> scalesByName = new HashMap<>();

	public CurveFunction curve = new blob.equalizer4.ZeroCurve();
	/**
	 * Input gain, a second (usually symmetric) gain, short and long delay and a spare scale.
	 */
	public BaseScale gain, wideGain, delayTime, longDelayScale, spareScale;
	public BaseScale pan;
	public BaseScale gateThreshold, gateRange, gateAttack, gateHold, gateRelease;
	public BaseScale compMix, compAttack, compGain, sideScale, compKnee, compRatio, compRelease, compThreshold;
	/**
	 * The fader level.
	 */
	public BaseScale levelScale;
	public BaseScale lowCutFreq, freqScale, eqGain, qValue, trim;
	public BaseScale secondAlt;
	public BaseScale tertiary;
	public ScaleSpec spec;
	/**
	 * The solo bus dim attenuation ("/config/solo/dimatt"), from createDimScale; null on consoles
	 * whose scale set gives no dim control.
	 */
	public BaseScale dimAttScale;
	/** The scale of an envelope's level and pan offsets; only consoles with envelopes have one. */
	public BaseScale offsetScale;
	/**
	 * The two ends of a dynamics unit's working range, as the gate and dynamics builders bind
	 * them: where it starts acting (the gate threshold scale) and how far it acts (the gate range
	 * scale).
	 */
	public BaseScale startRange, endRange;
	/** The index a channel name carries as a "_<n>" suffix: whole numbers 0 to 99. */
	public final BaseScale nameIndex = new NumericScale(0, 99, 1);
	/** The source index of a channel's source routing: 0 to 255, in steps of 1. */
	public final BaseScale routeSource = new NumericScale(0, 255, 1);

	public ChartScales(MixerBase<?> scaleOwner) {
		this.scaleOwner = scaleOwner;
		// Calls overridable factories from the constructor, so subclass fields are not yet
		// initialised when they run.
		init();
	}
	
	protected final void register(ParamRegistry registry, String name) {
		BaseScale s = registry.getScale(name);
		// A name registered twice keeps only the last scale.
		scalesByName.put(name, s);
	}

	protected final void init() {
		gain = createGain();
		wideGain = createWideGain();
		delayTime = createDelayTime();
		longDelayScale = createLongDelayScale();
		// A layout without a long delay scale of its own takes its delay range for it.
		if (longDelayScale == null) longDelayScale = createDelayRange();
		spareScale = createSpareScale();
		pan = createPan();
		// The spec is built midway through the scale list; factories that run after it can read
		// spec.
		spec = createSpec();
		gateThreshold = createGateThreshold();
		gateRange = createGateRange();
		gateAttack = createGateAttack();
		gateHold = createGateHold();
		gateRelease = createGateRelease();
		compMix = createCompMix();
		compAttack = createCompAttack();
		compGain = createCompGain();
		sideScale = createSideScale();
		compKnee = createCompKnee();
		compRatio = createCompRatio();
		compRelease = createCompRelease();
		compThreshold = createCompThreshold();
		levelScale = createLevelScale();
		lowCutFreq = createLowCutFreq();
		// Seventeenth and eighteenth are created after twentyFifth; keep this order if factories
		// depend on it.
		freqScale = createFreqScale();
		eqGain = createEqGain();
		qValue = createQValue();
		trim = createTrim();
		secondAlt = createSecondAlt();
		tertiary = createTertiary();
		dimAttScale = createDimScale();
		startRange = gateThreshold;
		endRange = gateRange;
	}

	/**
	 * The scale an input slot's gain starts from: a new preamp gain scale of the console's, one per
	 * slot, as a slot's pad switches what its scale shows.
	 */
	public BaseScale defaultState() {
		return createWideGain();
	}

	/** The scale of a head amp's gain (threeband.ThreeBandSetup): the console's preamp gain scale. */
	public BaseScale getDefaultScale() {
		return wideGain;
	}

	public BaseScale getSecondaryAlt() {
		return secondAlt;
	}

	public BaseScale getTertiary() {
		return tertiary;
	}


	protected LabeledScale createTertiary() {
		return new blob.el.IconAxis(scaleOwner.model);
	}

	protected blob.el.SeriesGroup createSecondAlt() {
		// Uses the colour set at index 0 for the series group.
		MixerColor[] colors = scaleOwner.model.colorsFor(0);
		return new blob.el.SeriesGroup("Color", colors);
	}

	protected blob.ep.DecibelRanges createSpec() {
		float min = scaleOwner.model.defaultLevel();
		return new blob.ep.DecibelRanges(min);
	}

	protected abstract BaseScale createGain();

	/** The hold scale of the processors that have no hold of their own: the gate's hold. */
	public BaseScale getDefaultHold() {
		return createGateHold();
	}
	protected abstract BaseScale createWideGain();
	protected abstract BaseScale createDelayTime();
	protected abstract BaseScale createLongDelayScale();
	/** The range of the long (tap) delay, where a layout has one; none by default. */
	public BaseScale createDelayRange() {
		return null;
	}
	protected abstract BaseScale createSpareScale();
	protected abstract LabeledScale createPan();

	protected abstract BaseScale createGateThreshold();
	protected abstract BaseScale createGateRange();
	protected abstract BaseScale createGateAttack();
	protected abstract BaseScale createGateHold();
	protected abstract BaseScale createGateRelease();

	protected abstract NumericScale createCompMix();
	protected abstract BaseScale createCompAttack();
	protected abstract BaseScale createCompGain();
	protected abstract BaseScale createSideScale();
	protected abstract BaseScale createCompKnee();
	protected abstract BaseScale createCompRatio();
	protected abstract BaseScale createCompRelease();
	protected abstract BaseScale createCompThreshold();

	protected abstract BaseScale createLevelScale();
	protected abstract BaseScale createLowCutFreq();
	protected abstract BaseScale createFreqScale();
	protected abstract BaseScale createEqGain();
	protected abstract BaseScale createQValue();
	protected abstract BaseScale createTrim();

	/**
	 * The solo dim attenuation scale. Only consoles with a solo dim control have one, and their
	 * scale sets override this (the X32 and X-Air sets give the -40..0 dB DimScale); others have none.
	 */
	protected BaseScale createDimScale() {
		return null;
	}

	/** The labels of a channel's input source choice: its source index, 0 to 255. */
	public final ConverterProvider sourceLabels = () -> routeSource;

	/** The scale registered under the name, as a label provider (the same as getParam). */
	public final ConverterProvider labels(final String registryName) {
		return getParam(registryName);
	}

	public final BaseScale getScale(final String registryName) {
		// Returns null for a name that was never registered.
		return scalesByName.get(registryName);
	}

	/**
	 * The scale registered under the name, as a provider (the DM7 graphic EQ units pass it to
	 * AdapterFactory.forIntConverter for their cut filter types); it looks the name up when asked.
	 */
	public final ConverterProvider getParam(final String registryName) {
		return () -> getScale(registryName);
	}

	@Override
	public final BaseScale getPrimaryScale() {
		return eqGain;
	}
	
	@Override
	public BaseScale getSecondaryScale() {
		return freqScale;
	}
	
}
