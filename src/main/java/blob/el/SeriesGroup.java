package blob.el;

import blob.choice.ChoiceScale;
import blob.mixer31.MixerColor;

/**
 * A choice scale whose choices are the given colors.
 */
public class SeriesGroup extends ChoiceScale {
	/* Creates a new series group. */
	public SeriesGroup(String name, MixerColor[] colors) {
		super(name, colors);
	}
}
