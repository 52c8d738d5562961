/*
 * Does nothing: it always reports itself active, accepts any parameters without checking them and
 * leaves the mixer unchanged in process.
 */
package blob.mixing;

import blob.devson.JsonObject;
import blob.mixer37.MixerBase;

public final class NullProcessor implements ProcessingHandler {
	
	@Override 
	public final boolean isActive() { return true; }
	
	@Override 
	public final void applyParams(int mixerid, int fileId, JsonObject toplevel) { }
	
	@Override 
	public final void process(boolean bypass, MixerBase<?> mixer, int channelid, JsonObject fx, JsonObject levels) { }

}
