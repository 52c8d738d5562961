package blob.dynamics8;

import blob.range.LevelParam;
import blob.scale.BaseScale;
import blob.scale.Tick;

/**
 * The fader and send level of the X32 and X Air consoles: the value is the console's own 0..1
 * (0.0 is -inf, 0.5 is -10 dB, 0.75 is 0 dB, 1.0 is +10 dB), shown in dB on the four-segment law
 * of {@link LevelParam}, whose position is that value.
 */
public final class LevelLaw extends BaseScale {

	private final LevelParam law = new LevelParam();

	public LevelLaw() {
		super(0);
		this.step = law.step;
	}

	/** The position of the law's own start level, 0 dB. */
	@Override
	public float getValue() {
		return law.valueToFraction(law.getValue());
	}

	/** The position of a level in dB; -inf (as a node text's "-oo") is the bottom, 0. */
	@Override
	public float valueToPosition(float db) {
		return Math.max(0f, law.valueToFraction(db));
	}

	@Override
	public float fractionToRaw(float fraction) {
		return law.fractionToValue(fraction);
	}

	@Override
	public String formatValue(float fraction) {
		return law.formatValue(fraction);
	}

	@Override
	public String formatNumber(float fraction) {
		return law.formatNumber(fraction);
	}

	@Override
	public String getFormatPattern() {
		return law.getFormatPattern();
	}

	@Override
	public String getUnit() {
		return law.getUnit();
	}

	@Override
	public Tick[] getTicks() {
		return law.getTicks();
	}
}
