package blob.mixer13;

import blob.equalizer4.BandContainer;
import blob.model3.Model;

/**
 * Key detector of a compressor: the filter on the key signal and the source the key is taken
 * from. Both come from the device that builds the compressor; it holds them as an
 * {@link EffectInput} does.
 */
public final class Detector extends EffectInput {

	public Detector(BandContainer filter, Model<Integer> source) {
		super(filter, source);
	}
}
