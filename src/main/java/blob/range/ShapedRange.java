package blob.range;

/**
 * Preamp gain of the signal generator's input section, in dB from 0 to 60 in 1 dB steps.
 */
public final class ShapedRange extends DbRange {

	public ShapedRange() {
		super("Gain", 0.0F, 60.0F, 1.0F, 0);
	}
}
