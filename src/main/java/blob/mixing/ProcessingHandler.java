/*
 * Contract for the processing handlers: isActive, applyParams, which may reject a profile with
 * DevsonException, and process, which acts on one channel of a mixer.
 */
package blob.mixing;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;

/**
 * Applies the processing parameters of a profile to a mixer. */
public interface ProcessingHandler {
	
	boolean isActive();
	void applyParams(int consoleId, int requiredId, JsonObject toplevel) throws DevsonException;

	void process(boolean bypass, MixerBase<?> mixer, int channelid, JsonObject fx, JsonObject levels);

	/**
	 * Matches only the context mixer's own id, whereas MixerProcessor.hasMatchingSource searches
	 * the brand's model list.
	 */
	default boolean hasChannelId(MixerBase<?> base, int channelid) {
		if (base.getContext().mixer.getId() == channelid) return true;
		else return false;
	}
	
}
