package blob.delayline;

import blob.mixer31.AbstractMixer;

/**
 * Abstract base class for the "dl" mixer models.
 */
public abstract class DelayLineBase extends AbstractMixer {
	/** Set by each model's constructor. */
	public int depth;
	
	public DelayLineBase() {
		// Stays 0 until a model constructor sets it.
		depth = 0;
	}
}
