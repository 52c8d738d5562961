package blob.delayline;

import blob.mixer31.AbstractMixer;

/**
 * Abstract base class for the "dl" mixer models.
 */
public abstract class DelayLineBase extends AbstractMixer {
	/** Set by each model's constructor. */
	public int depth;
	/**
	 * The blocks under the names the channel tables (table2.TableSet*) size their FX return and
	 * bus filters by: the FX returns and the groups.
	 */
	public final blob.mixer14.Channel returnGroup = fxReturnType, busGroup = groupType;
	/** The matrix block under the name the stereo pair linking lists it by, after the mixes. */
	public final blob.mixer14.Channel channelX = matrixType;
	
	public DelayLineBase() {
		// Stays 0 until a model constructor sets it.
		depth = 0;
	}
}
