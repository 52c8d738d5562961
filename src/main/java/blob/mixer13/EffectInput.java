package blob.mixer13;

import blob.equalizer4.BandContainer;
import blob.model3.Model;

/**
 * Input of a channel effect: the filter on the signal fed to the effect and the source it is fed
 * from. Both come from the device that builds the effect.
 */
public class EffectInput {

	private final BandContainer filter;
	private final Model<Integer> source;

	public EffectInput(BandContainer filter, Model<Integer> source) {
		this.filter = filter;
		this.source = source;
	}

	public final BandContainer getFilter() {
		return filter;
	}

	public final Model<Integer> getSource() {
		return source;
	}
}
