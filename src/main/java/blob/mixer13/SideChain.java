package blob.mixer13;

import blob.equalizer4.Band;
import blob.model3.Model;

/**
 * The side chain of a channel as a stored scene sets it: the filter bands on the key signal, the
 * side chain level and its on switch.
 */
public final class SideChain {
	public final Band[] bands;
	public final Model<Float> level;
	public final Model<Boolean> enabled;

	public SideChain(Band[] bands, Model<Float> level, Model<Boolean> enabled) {
		this.bands = bands;
		this.level = level;
		this.enabled = enabled;
	}
}
