package blob.mixer13;

import blob.equalizer4.BandContainer;
import blob.model3.Model;

/**
 * Key detector of a compressor: the filter on the key signal and the source the key is taken
 * from. Both come from the device that builds the compressor.
 */
public final class Detector {

	private final BandContainer filter;
	private final Model<Integer> source;

	public Detector(BandContainer filter, Model<Integer> source) {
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
