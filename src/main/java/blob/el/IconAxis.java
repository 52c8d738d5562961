package blob.el;

import blob.ek.NumericScale;
import blob.mixer31.AbstractMixer;
import blob.mixer31.MixerColorSet;

/**
 * One integer step for each color-set name, from 0 to the count minus 1.
 */
public class IconAxis extends NumericScale {
	public IconAxis(AbstractMixer mixer) {
		// An empty color set gives a maximum of -1.
		super(0, countEntries(mixer) - 1, 1, "", 0);
	}

	@Override
	public final String getUnit() {
		return "Icon";
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public float fractionToValue(float position) {
		return fractionToRaw(position);
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public float valueToFraction(float value) {
		return valueToPosition(value);
	}

	/* Counts the entries in this colorset. */
	private static float countEntries(AbstractMixer mixer) {
		int total = 0;

		for (MixerColorSet.ColorSetEntry entry : mixer.getColorSet().colors) {
			total += entry.names.size();
		}

		return total;
	}
}
