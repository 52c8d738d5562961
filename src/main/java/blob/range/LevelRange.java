package blob.range;

/**
 * Level of the signal generator's noise, in dB from -60 to 0 in 1 dB steps.
 */
public final class LevelRange extends DbRange {

	public LevelRange() {
		super("Level", -60.0F, 0.0F, 1.0F, 1);
	}
}
