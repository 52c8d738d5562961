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
	public BaseScale primary, secondary, thirdScale, fourthScale, fifthScale, sixthScale, seventhScale, eighthScale;
	public BaseScale ninthScale, tenthScale, eleventhScale, twelfthScale, thirteenthScale, fourteenthScale, fifteenthScale, sixteenthScale, nineteenthScale, twentiethScale, twentyFirstScale, twentySecondScale, twentyThirdScale, twentyFourthScale, twentyFifthScale;
	public BaseScale seventeenthScale, eighteenthScale;
	public BaseScale secondAlt;
	public BaseScale tertiary;
	public ScaleSpec spec;

	public ChartScales(MixerBase<?> scaleOwner) {
		this.scaleOwner = scaleOwner;
		// Calls overridable factories from the constructor, so subclass fields are not yet
		// initialised when they run.
		init();
	}
	
	protected final void register(ParamRegistry registry, String name) {
		BaseScale s = registry.scaleFor(name);
		// A name registered twice keeps only the last scale.
		scalesByName.put(name, s);
	}

	protected final void init() {
		primary = createPrimary();
		secondary = createSecondary();
		thirdScale = createThirdScale();
		fourthScale = createFourthScale();
		fifthScale = createFifthScale();
		this.sixthScale = createSixthScale();
		seventhScale = createSeventhScale();
		eighthScale = createEighthScale();
		// The spec is built midway through the scale list; factories that run after it can read
		// spec.
		spec = createSpec();
		ninthScale = createNinthScale();
		tenthScale = createTenthScale();
		eleventhScale = createEleventhScale();
		twelfthScale = createTwelfthScale();
		thirteenthScale = createThirteenthScale();
		fourteenthScale = createFourteenthScale();
		fifteenthScale = createFifteenthScale();
		sixteenthScale = createSixteenthScale();
		nineteenthScale = createNineteenthScale();
		twentiethScale = createTwentiethScale();
		twentyFirstScale = createTwentyFirstScale();
		twentySecondScale = createTwentySecondScale();
		twentyThirdScale = createTwentyThirdScale();
		twentyFourthScale = createTwentyFourthScale();
		twentyFifthScale = createTwentyFifthScale();
		// Seventeenth and eighteenth are created after twentyFifth; keep this order if factories
		// depend on it.
		seventeenthScale = createSeventeenthScale();
		eighteenthScale = createEighteenthScale();
		secondAlt = createSecondAlt();
		tertiary = createTertiary();
	}

	public BaseScale getSecondaryAlt() {
		return secondAlt;
	}

	public BaseScale getTertiary() {
		return tertiary;
	}


	public abstract BaseScale createSixthScale();

	protected LabeledScale createTertiary() {
		return new blob.el.IconAxis(scaleOwner.model);
	}

	protected blob.el.SeriesGroup createSecondAlt() {
		// Uses the colour set at index 0 for the series group.
		MixerColor[] colors = scaleOwner.model.colorsFor(0);
		return new blob.el.SeriesGroup("Color", colors);
	}

	protected abstract BaseScale createSeventhScale();
	protected abstract BaseScale createPrimary();
	protected abstract BaseScale createSecondary();
	protected abstract BaseScale createThirdScale();
	protected abstract BaseScale createFourthScale();
	protected abstract BaseScale createFifthScale();
	protected abstract LabeledScale createEighthScale();
	protected abstract NumericScale createNinthScale();
	protected blob.ep.DecibelRanges createSpec() {
		float min = scaleOwner.model.getDbFloor();
		return new blob.ep.DecibelRanges(min);
	}
	protected abstract BaseScale createEleventhScale();
	protected abstract BaseScale createTenthScale();

	protected abstract BaseScale createTwelfthScale();
	protected abstract BaseScale createThirteenthScale();
	protected abstract BaseScale createFourteenthScale();
	protected abstract BaseScale createFifteenthScale();
	protected abstract BaseScale createSixteenthScale();

	protected abstract BaseScale createSeventeenthScale();
	protected abstract BaseScale createEighteenthScale();
	protected abstract BaseScale createNineteenthScale();
	protected abstract BaseScale createTwentiethScale();
	protected abstract BaseScale createTwentyFirstScale();
	
	protected abstract BaseScale createTwentySecondScale();
	protected abstract BaseScale createTwentyThirdScale();
	protected abstract BaseScale createTwentyFourthScale();
	protected abstract BaseScale createTwentyFifthScale();
	
	public final BaseScale getScale(final String registryName) {
		// Returns null for a name that was never registered.
		return scalesByName.get(registryName);
	}

	@Override
	public final BaseScale getPrimaryScale() {
		return primary;
	}
	
	@Override
	public BaseScale getSecondaryScale() {
		return secondary;
	}
	
}
