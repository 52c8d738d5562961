package blob.range;

/**
 * Output level of the signal generator, in dB from -60 to 0 in 1 dB steps (as LevelRange scales
 * the noise level).
 */
public final class ScaledRange extends DbRange {

	public ScaledRange() {
		super("Level", -60.0F, 0.0F, 1.0F, 1);
	}
}
